package app.device.info.collect;

/**
 * One purchase: the game's pay id and price, the billing point (title), the order id (tag) and
 * the game's extra data (label); the channel sets the result code and message when it ends.
 */
public class PayParams {
    /** Result codes. */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;
    public static final int RESULT_NOT_INITED = -2;
    public static final int RESULT_NO_BILLING_ID = -3;

    private final int payId;
    private final int price;
    private final String title;
    private final String tag;
    private final String label;
    private int resultCode = RESULT_FAIL;
    private String message = "";

    public PayParams(int payId, int price, String title, String tag, String label) {
        this.payId = payId;
        this.price = price;
        this.title = title;
        this.tag = tag;
        this.label = label;
    }

    public int getPayId() {
        return payId;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "PayParams{payId=" + payId + ", price=" + price + ", billingId=" + title + ", orderId=" + tag
                + ", extra=" + label + ", result=" + resultCode + ", message=" + message + "}";
    }
}
