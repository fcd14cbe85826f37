/*
 * Keeps the static map from emoticon tag text to drawable resource id that EmoticonSpans reads.
 * load fills the map. getFaces returns it only once it has entries and returns null before, so
 * load has to run before any lookup. A LinkedHashMap keeps the order of populate, so EmoticonSpans
 * walks the tags and lists their names in that order. Calling load again puts the same keys back,
 * which keeps the size and the order unchanged. The instance fields imageRes and faceTag are read
 * only by toString.
 */
package com.ixnetor.tongcheng.emoticon.face;

import com.ixnetor.tongcheng.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class FaceResources {

	/**
	 * Static and shared by every caller; populate is the only method in this class that writes to
	 * it.
	 */
	private static Map<String, Integer> faces = new LinkedHashMap<String, Integer>();

	private int imageRes;
	private String faceTag;

	public static Map<String, Integer> getFaces() {
		// An empty map is reported as null rather than returned, so callers cannot tell "not
		// loaded" apart from any other reason for a null.
		if (!faces.isEmpty()) {
			return faces;
		}
		return null;
	}

	public static void load() {
		populate();
	}

	// 表情标签到图片资源id的映射
	private static void populate() {
		// Every key has the form "[/name]". spannify matches these tags literally, including the
		// brackets and the slash.
		faces.put("[/微笑]", R.drawable.face_83);
		faces.put("[/流泪]", R.drawable.face_8e);
		faces.put("[/发怒]", R.drawable.face_99);
		faces.put("[/呲牙]", R.drawable.face_a4);
		faces.put("[/调皮]", R.drawable.face_a6);
		faces.put("[/惊讶]", R.drawable.face_a7);
		faces.put("[/难过]", R.drawable.face_a8);
		faces.put("[/折磨]", R.drawable.face_a9);
		faces.put("[/晕]", R.drawable.face_aa);
		faces.put("[/流汗]", R.drawable.face_84);
		faces.put("[/惊恐]", R.drawable.face_85);
		faces.put("[/傲慢]", R.drawable.face_86);
		faces.put("[/可爱]", R.drawable.face_87);
		faces.put("[/偷笑]", R.drawable.face_88);
		faces.put("[/再见]", R.drawable.face_89);
		faces.put("[/坏笑]", R.drawable.face_8a);
		faces.put("[/鄙视]", R.drawable.face_8b);
		faces.put("[/快哭了]", R.drawable.face_8c);
		faces.put("[/阴险]", R.drawable.face_8d);
		faces.put("[/亲亲]", R.drawable.face_8f);
		faces.put("[/色]", R.drawable.face_90);
		faces.put("[/可怜]", R.drawable.face_91);
		faces.put("[/大兵]", R.drawable.face_92);
		faces.put("[/衰]", R.drawable.face_93);
		faces.put("[/鼓掌]", R.drawable.face_94);
		faces.put("[/委屈]", R.drawable.face_95);
		faces.put("[/睡觉]", R.drawable.face_96);
		faces.put("[/示爱]", R.drawable.face_97);
		faces.put("[/咖啡]", R.drawable.face_98);
		faces.put("[/ok]", R.drawable.face_9a);
		faces.put("[/握手]", R.drawable.face_9b);
		faces.put("[/玫瑰]", R.drawable.face_9c);
		faces.put("[/强]", R.drawable.face_9d);
		faces.put("[/胜利]", R.drawable.face_9e);
		faces.put("[/爱心]", R.drawable.face_9f);
		faces.put("[/NO]", R.drawable.face_a0);
		faces.put("[/礼物]", R.drawable.face_a1);
		faces.put("[/刀]", R.drawable.face_a2);
		faces.put("[/啤酒]", R.drawable.face_a3);
		faces.put("[/西瓜]", R.drawable.face_a5);
	}

	@Override
	public String toString() {
		return "FaceItem [imageRes=" + imageRes + ", faceTag=" + faceTag + "]";
	}

}
