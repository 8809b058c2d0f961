package com.brilalio.brilalio.widge;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * Display text for product JSON. Numbers are written without trailing zeros: 10.00 gives "10",
 * 8.50 gives "8.5".
 */
public class ProductFormatter {

    /**
     * The normal yearly interest, e.g. "8.5%".
     */
    public static String getPercent(JSONObject product) {
        return plain(product, "normalInterest") + "%";
    }

    /**
     * How much of the product is sold, in percent without the sign, e.g. "66.6".
     */
    public static String getMileage(JSONObject product) {
        return plain(product, "finishRatio");
    }

    /**
     * No corner images are bundled, so no type has one: always 0, which leaves the corner
     * without a background.
     */
    public static int getCornerResId(String cornerType, TextView cornerView) {
        return 0;
    }

    /**
     * Rewrites the amounts shown as text in place: "1000.00" becomes "1000".
     */
    public static void format(JSONObject product) {
        String[] keys = {"baseAmount", "minAmount"};
        for (String key : keys) {
            if (product.get(key) != null) {
                product.put(key, plain(product, key));
            }
        }
    }

    public static String formatProductTitle(JSONObject product) {
        return product.getString("productName");
    }

    /**
     * Normal interest, plus the award interest when above 0: "10%+2%" or "10%".
     */
    public static String formatYearEarn(JSONObject product) {
        String text = plain(product, "normalInterest") + "%";
        BigDecimal award = product.getBigDecimal("awardInterest");
        if (award != null && award.signum() > 0) {
            text += "+" + plain(product, "awardInterest") + "%";
        }
        return text;
    }

    private static String plain(JSONObject product, String key) {
        BigDecimal value = product.getBigDecimal(key);
        if (value == null) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
