/*
 * Plain holder for one purchase's time, order ID and its purchase, consumption and acknowledgement
 * states, all kept as Strings and filled through setters after the empty constructor.
 */
package app.freecall.model;

public class PurchaseStatusModel {
    /**
     * Because this is a String, it must be parsed, for example with Long.parseLong, before any
     * time arithmetic, and a null or non-numeric value makes that parse throw.
     */
    private String purchaseTimeMillis;
    private String purchaseState;
    private String consumptionState;
    private String orderId;
    private String acknowledgementState;

    public PurchaseStatusModel() {
    }

    public String getPurchaseTimeMillis() {
        return purchaseTimeMillis;
    }

    public void setPurchaseTimeMillis(String purchaseTimeMillis) {
        this.purchaseTimeMillis = purchaseTimeMillis;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getConsumptionState() {
        return consumptionState;
    }

    public void setConsumptionState(String consumptionState) {
        this.consumptionState = consumptionState;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAcknowledgementState() {
        return acknowledgementState;
    }

    public void setAcknowledgementState(String acknowledgementState) {
        this.acknowledgementState = acknowledgementState;
    }
}
