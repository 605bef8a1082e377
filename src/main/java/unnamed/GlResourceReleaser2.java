/*
 * Deletes the renderer's GL program and texture. It must run on the thread where the renderer's GL
 * context is current, because GLES20 calls act on that context.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * 释放 SurfaceRenderer 持有的 GL 资源（program / texture）。
 */
public class GlResourceReleaser2 implements Runnable {
    public final SurfaceRenderer surfaceRenderer;

    public GlResourceReleaser2(SurfaceRenderer surfaceRenderer) {
        this.surfaceRenderer = surfaceRenderer;
    }

    @Override
    public void run() {
        GlProgram program = surfaceRenderer.program;
        if (program != null) {
            program.valid = false;
            GLES20.glDeleteProgram(program.programId);
        }
        int textureId = surfaceRenderer.textureId;
        // -1 marks that no texture exists.
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }
}
