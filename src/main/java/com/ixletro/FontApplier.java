/*
 * Builds the path "fonts/" plus the font name held in a string resource and passes it with the
 * view to FontHelper.applyFont.
 */
package com.ixletro;

import android.content.Context;
import android.view.View;

import com.genie.loudestringtones.R;

public class FontApplier {

  public void applyCustomFont(View view, Context context) {
    FontHelper.applyFont(context, view, "fonts/" + context.getString(R.string.main_screen_custom_text_font_name));
  }

}
