/*
 * Measures text with one shared anti-aliased TextPaint and caches the width, measuring again only
 * while a dirty flag is set. h applies a new text appearance to the paint, first the measure state
 * and then the draw state, marks the width stale and notifies a weakly held listener through a()
 * and onStateChange. fontCallback is handed to the appearance, so a later font load also marks the
 * width stale and calls a(). f never compares its text with the one last measured, so a caller
 * that changes the text must set the flag through i(true).
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class q_2 {
   // Currently applied text appearance.
   private TextAppearance textAppearance;
   // Cached width of the last measured text.
   private float textWidth;
   /**
    * e() returns this paint to callers, so changes they make to it do not reach the cached width
    * unless they also call i(true).
    */
   private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
   /**
    * Both font events mark the width stale and notify the listener. onFontRetrieved does neither when skipUpdate
    * is true.
    */
   private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
      public void onFontRetrievalFailed(int code) {
         q_2.this.textWidthDirty = true;
         q_2.b_2 callback = q_2.this.delegate.get();
         if(callback != null) {
            callback.a();
         }

      }

      public void onFontRetrieved(Typeface typeface, boolean skipUpdate) {
         if(!skipUpdate) {
            q_2.this.textWidthDirty = true;
            q_2.b_2 callback = q_2.this.delegate.get();
            if(callback != null) {
               callback.a();
            }
         }

      }
   };
   // True when the cached width must be measured again.
   private boolean textWidthDirty = true;
   /**
    * get() may return null once the listener is collected or was never set, so every read here
    * checks for null before calling it.
    */
   private WeakReference<q_2.b_2> delegate;

   public q_2(q_2.b_2 callback) {
      // Starts from an empty reference so delegate is never null, even when g is given null.
      this.delegate = new WeakReference<>(null);
      this.g(callback);
   }

   private float calculateTextWidth(CharSequence text) {
      float width;
      // Null text measures as 0; any other text is measured over its full range from 0 to
      // length().
      if(text == null) {
         width = 0.0F;
      } else {
         width = this.textPaint.measureText(text, 0, text.length());
      }

      return width;
   }

   public TextAppearance d() {
      return this.textAppearance;
   }

   public TextPaint e() {
      return this.textPaint;
   }

   /**
    * With the flag clear the cached value is returned whatever text is passed: measuring "ab" and
    * then asking for "abcd" without i(true) still gives the width of "ab".
    */
   public float f(String text) {
      if(!this.textWidthDirty) {
         return this.textWidth;
      } else {
         this.textWidth = this.calculateTextWidth(text);
         this.textWidthDirty = false;
         return this.textWidth;
      }
   }

   public void g(q_2.b_2 callback) {
      this.delegate = new WeakReference<>(callback);
   }

   public void h(TextAppearance font, Context context) {
      // Compared by identity, so passing the same instance again neither touches the paint nor
      // notifies the listener.
      if(this.textAppearance != font) {
         this.textAppearance = font;
         // A null appearance is still stored and the listener still notified, but the paint and
         // the dirty flag are left unchanged.
         if(font != null) {
            font.updateMeasureState(context, this.textPaint, this.fontCallback);
            q_2.b_2 stateCallback = this.delegate.get();
            if(stateCallback != null) {
               // The listener's drawable state is copied onto the paint after the measure state and before the draw state.
               this.textPaint.drawableState = stateCallback.getState();
            }

            font.updateDrawState(context, this.textPaint, this.fontCallback);
            this.textWidthDirty = true;
         }

         q_2.b_2 callback = this.delegate.get();
         if(callback != null) {
            callback.a();
            // The listener's own current state is handed back to it, so it can refresh after the
            // paint changed.
            callback.onStateChange(callback.getState());
         }
      }

   }

   public void i(boolean dirty) {
      this.textWidthDirty = dirty;
   }

   /**
    * Applies only the draw state and leaves the flag alone; textAppearance is dereferenced
    * directly, so h must first have set one that is not null.
    */
   public void j(Context context) {
      this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
   }

   public interface b_2 {
      void a();

      int[] getState();

      boolean onStateChange(int[] state);
   }
}
