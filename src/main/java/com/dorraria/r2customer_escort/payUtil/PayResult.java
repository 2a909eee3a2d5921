/*
 * Picks the status and result values out of a payment answer string; other keys are skipped, and a
 * null answer leaves both fields null.
 */
package com.dorraria.r2customer_escort.payUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Alipay SDK's pay() answer, "resultStatus={9000};memo={...};result={...}". Status "9000" is
 * paid, "8000" is waiting for confirmation, anything else failed.
 */
public class PayResult {

    /**
     * A value runs lazily up to a brace that is followed by ";key={" or by the end, so braces
     * inside a value stay in it; DOTALL lets a value span lines.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = FIELD.matcher(rawResult);
        while (matcher.find()) {
            // A repeated key keeps its last value.
            if ("resultStatus".equals(matcher.group(1))) {
                resultStatus = matcher.group(2);
            } else if ("result".equals(matcher.group(1))) {
                result = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
