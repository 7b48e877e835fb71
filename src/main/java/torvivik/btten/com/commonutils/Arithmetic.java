/*
 * Float and double arithmetic helpers pass each operand through its shortest decimal string into
 * BigDecimal, compute there, then convert back, so results follow the printed digits rather than
 * the binary values.
 */
package torvivik.btten.com.commonutils;

import java.math.BigDecimal;

public class Arithmetic {
    /**
     * 精确加法运算
     */
    public static float add(float v1, float v2) {
        // Float.toString gives the shortest digits, so 0.1f becomes 0.1 rather than
        // 0.100000001490116..., and add(0.1f, 0.2f) yields the float nearest 0.3.
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.add(b2).floatValue();
    }

    /**
     * 精确减法运算
     */
    public static float sub(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.subtract(b2).floatValue();
    }

    /**
     * 精确乘法运算
     */
    public static float mul(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.multiply(b2).floatValue();
    }

    /**
     * @param v1    被除数
     * @param v2    除数
     * @param scale 精确度
     */
    public static float div(float v1, float v2, int scale) {
        // A negative scale is treated as 0, so div(7, 2, -1) rounds 3.5 half-up to 4.
        if (scale < 0)
            scale = 0;
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        // Division by zero throws ArithmeticException from BigDecimal.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 四舍五入运算
     *
     * @param scale 精确度
     */
    public static float round(float v, int scale) {
        if (scale < 0)
            scale = 0;
        BigDecimal b = new BigDecimal(Float.toString(v));
        // round(1.25f, 1) gives 1.3, because the string 1.25 rounds half-up.
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double round(double v, int scale) {
        if (scale < 0)
            scale = 0;
        // Uses half-up rounding on the printed value, as the float form does, so round(2.675, 2)
        // gives 2.68.
        BigDecimal b = new BigDecimal(Double.toString(v));
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
