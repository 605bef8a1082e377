/*
 * Runnable that frees a CameraPreview's GL shader program and texture; it must run on a thread
 * where that renderer's GL context is current, since GLES20 calls act on the current context.
 */
package unnamed;

import android.opengl.GLES20;

public class GlResourceReleaser implements Runnable {

    public final CameraPreview renderer;

    public GlResourceReleaser(CameraPreview renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        ShaderProgram shaderProgram = renderer.shaderProgram;
        if (shaderProgram != null) {
            // The program is marked invalid before it is deleted.
            shaderProgram.valid = false;
            GLES20.glDeleteProgram(shaderProgram.programId);
        }
        // A textureId of -1 means there is no texture to delete.
        int textureId = renderer.textureId;
        if (textureId != -1) {
            int[] textures = new int[1];
            textures[0] = textureId;
            GLES20.glDeleteTextures(1, textures, 0);
        }
    }
}
