/*
 * The constructor loads vertex and fragment shader source from raw resources and fills direct,
 * native-order float buffers with vertex and texture coordinates. It then asks GLES20 for one
 * framebuffer name.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.megvii.lv5.sdk.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public class TriangleRenderer {
    public final String vertexShader;
    public final String glesTexture;

    public int frameBuffer;

    public TriangleRenderer(Context context) {
        new LinkedList<>();
        vertexShader = GlUtils.readRawResource(context, R.raw.triangle_vertex);
        glesTexture = GlUtils.readRawResource(context, R.raw.triangle_fragment);
        // Each float takes four bytes, and OpenGL reads client arrays in native byte order;
        // position(0) rewinds after put so reads start at the first element.
        FloatBuffer passthroughFloatBuffer = ByteBuffer.allocateDirect(GlUtils.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(GlUtils.VERTEX_COORDS);
        ((Buffer) passthroughFloatBuffer).position(0);


        FloatBuffer passthroughFloatBuffer2 = ByteBuffer.allocateDirect(GlUtils.TEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(GlUtils.TEX_COORDS_DATA);
        ((Buffer) passthroughFloatBuffer2).position(0);
        int[] framebuffers = new int[1];
        // Needs a current GL context on the calling thread; the generated name is written into
        // framebuffers[0].
        GLES20.glGenFramebuffers(framebuffers.length, framebuffers, 0);
    }
}
