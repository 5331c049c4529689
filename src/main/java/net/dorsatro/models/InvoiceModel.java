/*
 * Holds one invoice row with its quantities and a selection flag. It keeps two remaining-quantity
 * values, so a caller can change one while the other holds a value to return to. Both filling
 * constructors start RemQtyLbl equal to RemQty, and the two reset methods copy one into the other
 * in either direction.
 */
package net.dorsatro.models;

public class InvoiceModel {
    /**
     * Fields have package access, so other classes in this package can read and write them without
     * going through the setters.
     */
    String InvoiceNo;
    String CneName;
    String Origin;
    String Destination;
    double InvQty;
    double RemQty;
    double RemQtyLbl;
    boolean Selected;

    /**
     * Leaves strings null, quantities 0.0 and Selected false.
     */
    public InvoiceModel() {

    }

    public InvoiceModel(String InvoiceNo, String CneName, String Origin, String Destination, double InvQty, double RemQty, boolean Selected) {
        this.InvoiceNo = InvoiceNo;
        this.CneName = CneName;
        this.Origin = Origin;
        this.Destination = Destination;
        this.InvQty = InvQty;
        this.RemQty = RemQty;
        this.RemQtyLbl = RemQty;
        this.Selected = Selected;
    }

    /**
     * Same as the seven-argument form, with Selected fixed at false.
     */
    public InvoiceModel(String InvoiceNo, String CneName, String Origin, String Destination, double InvQty, double RemQty) {
        this.InvoiceNo = InvoiceNo;
        this.CneName = CneName;
        this.Origin = Origin;
        this.Destination = Destination;
        this.InvQty = InvQty;
        this.RemQty = RemQty;
        this.RemQtyLbl = RemQty;
        this.Selected = false;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public String getInvoiceNo() {

        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public String getCneName() {
        return CneName;
    }

    public void setCneName(String cneName) {
        CneName = cneName;
    }

    public String getOrigin() {
        return Origin;
    }

    public void setOrigin(String origin) {
        Origin = origin;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public double getInvQty() {
        return InvQty;
    }

    public void setInvQty(double invQty) {
        InvQty = invQty;
    }

    public double getRemQty() {
        return RemQty;
    }

    public void setRemQty(double remQty) {
        RemQty = remQty;
    }

    public double getRemQtyLbl() {
        return RemQtyLbl;
    }

    public void setRemQtyLbl(double remQtyLbl) {
        RemQtyLbl = remQtyLbl;
    }

    /**
     * Example: with RemQty 10 and RemQtyLbl 4, this makes RemQtyLbl 10, while resetRemQty would
     * instead make RemQty 4.
     */
    public void resetRemQtyLbl() {
        setRemQtyLbl(getRemQty());
    }

    public void resetRemQty() {
        setRemQty(getRemQtyLbl());
    }
}
