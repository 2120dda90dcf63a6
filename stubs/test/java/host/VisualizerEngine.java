// Stand-in for the device's audio-effect framework behind android.media.audiofx.Visualizer, on the host under Robolectric.
package host;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Answers the visualizer facts a device's audio-effect engine reports (Robolectric's Visualizer shadow
 * leaves these native calls unanswered): the capture sizes it supports and its maximum capture rate.
 * Registered for every Robolectric run in robolectric.properties.
 */
@Implements(Visualizer.class)
public class VisualizerEngine extends ShadowVisualizer {

    /** Smallest and largest capture size in bytes, as a device's engine gives them. */
    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    /** The highest capture rate in milliHertz (20 captures a second). */
    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
