/*
 * Turns emoticon tags inside chat text into inline images. loadNames must run first: it fills
 * FaceResources and copies the tag names, and getNames returns null until then. spannify then
 * searches the text for each known tag and covers every occurrence with its own 25 dp image span.
 */
package com.ixnetor.tongcheng.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.ixnetor.tongcheng.emoticon.face.DensityUtils;
import com.ixnetor.tongcheng.emoticon.face.FaceResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EmoticonSpans {
	
	private static List<String> emoticonNames;

	private static ImageSpan createImageSpan(int resId, Context cntx) {
        Drawable d = cntx.getResources().getDrawable(resId);
        // The icon is 25 dp square, converted to pixels for the screen density, and sits on the
        // text baseline's bottom.
        int size = DensityUtils.dpToPx(cntx, 25.0F);
        d.setBounds(0, 0, size, size);
        return new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
    }
	
	public static SpannableString spannify(String text,Context cntx){

		SpannableString spannableString = new SpannableString(text);
		Set<String> names = FaceResources.getFaces().keySet();
		Iterator<String> iterator = names.iterator();
		while (iterator.hasNext()) {
			String name = iterator.next();
			int start = text.indexOf(name);
			
			// The next search starts after the current match. A four-character tag found at index
			// 2 makes the next search begin at 6, so each match gets one span and matches never
			// overlap.
			while (start != -1) {
				Object span = createSpan(name, cntx);
				if (span != null) {
					spannableString.setSpan(span, start, start + name.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				start = text.indexOf(name, start + name.length());
			}
		}
		return spannableString;
	}
	
	public static void loadNames() {
		FaceResources.load();
		Set<String> names = FaceResources.getFaces().keySet();
		emoticonNames=new ArrayList<>();
		emoticonNames.addAll(names);
	}
	
	private static Object createSpan(String name, Context cntx) {
		// Unboxes the resource id from the map, so the name must be one of its keys.
		int resId = FaceResources.getFaces().get(name);
		return createImageSpan(resId, cntx);
	}
	
	public static List<String> getNames() {
		return emoticonNames;
	}

}
