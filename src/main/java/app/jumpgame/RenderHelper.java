package app.jumpgame;

// Readies the renderer of a model: loads its images before its first paint
final class RenderHelper {
    RenderHelper(GameRenderer renderer) {
        renderer.loadImages();
    }
}
