// Stand-in for the device's OpenGL ES under Robolectric, which has no EGL driver: libGDX's check
// for GLES 2.0 answers that it is there. Nothing else of libGDX is replaced.
package com.zalvoria.pepee.the.adventure.gl;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
