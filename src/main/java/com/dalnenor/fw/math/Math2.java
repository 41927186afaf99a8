/*
 * Static helpers for a sine-wave value over time and for a unit direction taken from an angle.
 */
package com.dalnenor.fw.math;

/**
 * 点滅や拡縮用の値、方向ベクトルを求める計算。
 */
public class Math2 {

	/**
	 * center + width * sin(2π (time - offset) / cycle)。cycle 秒で一周する。
	 */
	public static float getAlpha(float offset, float cycle, float center, float width, float time) {
		// For example, offset 0, cycle 2, center 0.5 and width 0.5 at time 0.5 give 0.5 + 0.5 *
		// sin(π/2) = 1.
		return center + width * (float) Math.sin(2 * Math.PI * (time - offset) / cycle);
	}

	/**
	 * 角度（度、x 軸から反時計回り）の向きの単位ベクトルを新しく作る。
	 */
	public static Vector2 getCircleVector(float angleDeg) {
		double rad = Math.toRadians(angleDeg);
		return new Vector2((float) Math.cos(rad), (float) Math.sin(rad));
	}
}
