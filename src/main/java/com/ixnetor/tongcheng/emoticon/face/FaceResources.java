package com.ixnetor.tongcheng.emoticon.face;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static table from face tag to drawable resource id. It is filled only by load().
 */
public class FaceResources {

	/**
	 * LinkedHashMap keeps insertion order, which fixes the order of the names list and of
	 * spannify's scan.
	 */
	private static Map<String, Integer> faces = new LinkedHashMap<String, Integer>();

	private int imageRes;
	private String faceTag;

	/**
	 * Returns null, not an empty map, until load() has run. Callers dereference the result
	 * directly.
	 */
	public static Map<String, Integer> getFaces() {
		if (!faces.isEmpty()) {
			return faces;
		}
		return null;
	}

	/**
	 * Repeat calls re-put the same keys, so the size stays the same.
	 */
	public static void load() {
		populate();
	}

	// 表情标签到图片资源id的映射
	private static void populate() {
		// Keys are matched literally by indexOf, brackets and slash included.
		faces.put("[/微笑]", 2130837635);
		faces.put("[/流泪]", 2130837646);
		faces.put("[/发怒]", 2130837657);
		faces.put("[/呲牙]", 2130837668);
		faces.put("[/调皮]", 2130837670);
		faces.put("[/惊讶]", 2130837671);
		faces.put("[/难过]", 2130837672);
		faces.put("[/折磨]", 2130837673);
		faces.put("[/晕]", 2130837674);
		faces.put("[/流汗]", 2130837636);
		faces.put("[/惊恐]", 2130837637);
		faces.put("[/傲慢]", 2130837638);
		faces.put("[/可爱]", 2130837639);
		faces.put("[/偷笑]", 2130837640);
		faces.put("[/再见]", 2130837641);
		faces.put("[/坏笑]", 2130837642);
		faces.put("[/鄙视]", 2130837643);
		faces.put("[/快哭了]", 2130837644);
		faces.put("[/阴险]", 2130837645);
		faces.put("[/亲亲]", 2130837647);
		faces.put("[/色]", 2130837648);
		faces.put("[/可怜]", 2130837649);
		faces.put("[/大兵]", 2130837650);
		faces.put("[/衰]", 2130837651);
		faces.put("[/鼓掌]", 2130837652);
		faces.put("[/委屈]", 2130837653);
		faces.put("[/睡觉]", 2130837654);
		faces.put("[/示爱]", 2130837655);
		faces.put("[/咖啡]", 2130837656);
		faces.put("[/ok]", 2130837658);
		faces.put("[/握手]", 2130837659);
		faces.put("[/玫瑰]", 2130837660);
		faces.put("[/强]", 2130837661);
		faces.put("[/胜利]", 2130837662);
		faces.put("[/爱心]", 2130837663);
		faces.put("[/NO]", 2130837664);
		faces.put("[/礼物]", 2130837665);
		faces.put("[/刀]", 2130837666);
		faces.put("[/啤酒]", 2130837667);
		faces.put("[/西瓜]", 2130837669);
	}

	@Override
	public String toString() {
		return "FaceItem [imageRes=" + imageRes + ", faceTag=" + faceTag + "]";
	}

}
