package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Holds one text paint and caches the width of the last measured text until it is marked stale.
 * The listener is held weakly, so this object never keeps it alive.
 */
public class q_2 {
   // Currently applied text appearance.
   private TextAppearance f;
   // Cached width of the last measured text.
   private float c;
   /**
    * Flag 1 is Paint.ANTI_ALIAS_FLAG.
    */
   private final TextPaint a = new TextPaint(1);
   /**
    * Both font events mark the width stale and notify the listener. onFontRetrieved does neither when skipUpdate
    * is true.
    */
   private final TextAppearanceFontCallback b = new TextAppearanceFontCallback() {
      public void onFontRetrievalFailed(int code) {
         q_2.this.d = true;
         q_2.b_2 callback = (q_2.b_2)q_2.this.e.get();
         if(callback != null) {
            callback.a();
         }

      }

      public void onFontRetrieved(Typeface typeface, boolean skipUpdate) {
         if(!skipUpdate) {
            q_2.this.d = true;
            q_2.b_2 callback = (q_2.b_2)q_2.this.e.get();
            if(callback != null) {
               callback.a();
            }
         }

      }
   };
   // True when the cached width must be measured again.
   private boolean d = true;
   private WeakReference<q_2.b_2> e;

   public q_2(q_2.b_2 callback) {
      // Starts empty so get() returns null instead of the field being null.
      this.e = new WeakReference((Object)null);
      this.g(callback);
   }

   private float c(CharSequence text) {
      float width;
      if(text == null) {
         width = 0.0F;
      } else {
         width = this.a.measureText(text, 0, text.length());
      }

      return width;
   }

   public TextAppearance d() {
      return this.f;
   }

   public TextPaint e() {
      return this.a;
   }

   /**
    * The argument is ignored while the cache is valid. Call i(true) before measuring a different
    * string.
    */
   public float f(String text) {
      if(!this.d) {
         return this.c;
      } else {
         this.c = this.c(text);
         this.d = false;
         return this.c;
      }
   }

   public void g(q_2.b_2 callback) {
      this.e = new WeakReference(callback);
   }

   public void h(TextAppearance font, Context context) {
      // Setting the same font again does nothing and sends no callback.
      if(this.f != font) {
         this.f = font;
         if(font != null) {
            font.updateMeasureState(context, this.a, this.b);
            q_2.b_2 stateCallback = (q_2.b_2)this.e.get();
            if(stateCallback != null) {
               // The listener's drawable state is copied onto the paint after the measure state and before the draw state.
               this.a.drawableState = stateCallback.getState();
            }

            font.updateDrawState(context, this.a, this.b);
            this.d = true;
         }

         // The listener is notified even when the font is cleared to null.
         q_2.b_2 callback = (q_2.b_2)this.e.get();
         if(callback != null) {
            callback.a();
            callback.onStateChange(callback.getState());
         }
      }

   }

   public void i(boolean dirty) {
      this.d = dirty;
   }

   /**
    * Requires h to have set a non-null font first.
    */
   public void j(Context context) {
      this.f.updateDrawState(context, this.a, this.b);
   }

   public interface b_2 {
      void a();

      int[] getState();

      boolean onStateChange(int[] state);
   }
}
