/*
 * Extends Robolectric's runner in three places. The constructor starts the stub server, the class
 * loader config leaves package stubs.server uninstrumented, and the extra shadows gain Phone.
 */
package testsupport;

import android.telephony.TelephonyManager;

import java.util.Arrays;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubs.server.StubServer;

/**
 * Robolectric with the stand-in servers running. The stand-in server's classes stay outside the sandbox,
 * so a test sees the same store that answers the app. The phone has a device id from its first moment, as a real
 * one does: BaseApplication reads it before any test runs.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		// Runs as each test class's runner is built, before Robolectric makes any sandbox.
		StubServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotAcquirePackage makes the sandbox loader leave stubs.server classes to its parent,
		// so a single copy of their static stores exists.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stubs.server").build();
	}

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		Class<?>[] shadows = super.getExtraShadows(method);
		// Copies the base shadows into an array one slot longer and puts Phone in that last slot.
		Class<?>[] out = Arrays.copyOf(shadows, shadows.length + 1);
		out[shadows.length] = Phone.class;
		return out;
	}

	/** The host phone's telephony: it answers DEVICE_ID (a test may still set another). */
	@Implements(TelephonyManager.class)
	public static class Phone extends ShadowTelephonyManager {
		public static final String DEVICE_ID = "860000000000001";

		/**
		 * The id is set when Robolectric builds the shadow, before app code can read it.
		 */
		public Phone() {
			setDeviceId(DEVICE_ID);
		}
	}
}
