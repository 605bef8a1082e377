package com.valdevia.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** Plays an animated gif (a Movie) in a loop (the launch-event gif, layout ad_single_image_splash). */
public class GifMovieView extends View {
    private Movie movie;
    private long startTime;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        // A duration of 0 (one frame, or unknown) loops over 1000 ms, so the modulo below never
        // divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // Example: 2500 ms after setMovie with a 1000 ms gif, frame time 500 is drawn.
        movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
        // Fits the gif in the view, keeping its aspect ratio. Height is clamped to 1 against
        // division by zero; width 0 draws unscaled.
        float scale = movie.width() > 0 ? Math.min(getWidth() / (float) movie.width(), getHeight() / (float) Math.max(1, movie.height())) : 1f;
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Asks for the next frame, so the loop runs while a movie is set and the view draws.
        postInvalidateOnAnimation();
    }
}
