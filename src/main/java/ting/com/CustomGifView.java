/*
 * Plays the GIF stored as resource tel by decoding it once into a Movie when the view is built.
 * Each onDraw picks the frame for the time elapsed since the first draw, draws it centred, and
 * then invalidates itself, so frames keep coming for as long as the view is drawn.
 */
package ting.com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class CustomGifView extends View {
	   private Movie mMovie;
	   private long mMovieStart = 0;


	   public CustomGifView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	   
	    InputStream is = getResources().openRawResource(R.drawable.tel);
	    mMovie = Movie.decodeStream(is);
	    // A failure while closing the stream is ignored; the Movie has already been decoded by
	    // then.
	    try {
	    	is.close();
	    } catch (java.io.IOException e) {
	    }
	   }

	   @Override
	   public void onDraw(Canvas canvas) {
		    long now = SystemClock.uptimeMillis();
		    if (mMovieStart == 0) { 
		       mMovieStart = now;
		    }
		    if (mMovie != null) {
		        int relTime =0,dur=0,xl=0,xh=0,hh=0,ll=0; 
		        dur = mMovie.duration();

		        // A zero duration is replaced by 1000 ms, so the modulo below never divides by
		        // zero.
		        if (dur == 0) {
		             dur = 1000;
		        }
		        this.getLayoutParams();  
		        xh=this.getHeight();
		        xl=this.getWidth();        
		        hh=mMovie.height();
		        ll=mMovie.width();
		        // The elapsed time wraps around the duration to loop. For example, 2500 ms elapsed
		        // with a 1000 ms movie gives frame time 500.
		        relTime = (int) ((now - mMovieStart) % dur);
		        mMovie.setTime(relTime);
		       // The frame is centred: a view 200 wide with a movie 100 wide gives x = 50. The
		       // offsets go negative when the movie is larger than the view.
		       mMovie.draw(canvas,(xl-ll)/2, (xh-hh)/2);
		            invalidate();
		      }
		 }

}
