/*
 * Checks, under Robolectric with the real application context, that the saved taser name reads as
 * "taserone" before anything is saved, reads back a newly saved "taserthree", and returns to
 * "taserone" once deleted.
 */
package appo.electric.shock.gun.prank;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppElectricGunCrdntlsTest {

	@Test
	public void savesRestoresAndDeletesTaser() {
		AppElectricGunCrdntls crdntls = new AppElectricGunCrdntls(RuntimeEnvironment.getApplication());
		assertEquals("taserone", crdntls.restoreGunCrdntlsApp());
		crdntls.saveSetCrdntls("taserthree");
		assertEquals("taserthree", crdntls.restoreGunCrdntlsApp());
		crdntls.deleteCredentialsApp();
		assertEquals("taserone", crdntls.restoreGunCrdntlsApp());
	}
}
