package gui.component;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(engine.GameTestRunner.class)
public class ComponentTest {

	/** A button or currency bar whose layout sets no colour or alignment inflates with the defaults. */
	@Test
	public void aLayoutWithoutColourOrAlignmentKeepsTheDefaults() {
		Context context = RuntimeEnvironment.getApplication();
		// An empty attribute set stands for a layout tag with no attributes at all.
		AttributeSet none = Robolectric.buildAttributeSet().build();
		assertNotNull(new Button(context, none).getBackground());
		// Only checked for not throwing while reading the missing attributes.
		new Currency(context, none);
	}
}
