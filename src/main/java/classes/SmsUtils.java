package classes;

import model.SmsResultModel;
import www.custo.app.NewBulkMessage;

public class SmsUtils {

    /**
     * The counter shown under an SMS field, built on NewBulkMessage's own rules: kind is force when
     * it is "fa" or "latin", otherwise the detected script; parts is 0 for empty text. Line breaks
     * count as one character, as in smsCount.
     */
    public static SmsResultModel smsCounterText(String text, String force) {
        String s = text.replaceAll("\\r\\n?", "\n");
        String kind = ("fa".equals(force) || "latin".equals(force)) ? force : NewBulkMessage.detectScriptKind(s);
        int parts = NewBulkMessage.smsCount(s, force);
        return new SmsResultModel(s.length() + " کاراکتر / " + parts + " پیامک", parts, kind);
    }
}
