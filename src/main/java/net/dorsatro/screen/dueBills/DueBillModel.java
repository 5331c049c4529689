/*
 * Holds one due bill row as plain mutable fields with getters and setters. The adapter reads the
 * document number, balance, total, received amount and posting date to fill a list row. The
 * fragment sums the balances into its total.
 */
package net.dorsatro.screen.dueBills;

public class DueBillModel {

    /**
     * The fragment sums this across all rows for the total above the list, and the adapter shows
     * it as each row's amount.
     */
    private double Balance;
    private double CUST_BAL;
    private String CustomerCode;
    private int DocEntry;
    /**
     * Must contain a "/" with at least one character before it, because the adapter takes that
     * character as the service type.
     */
    private String DocNo;
    private double DocTotal;
    private double ON_AC_ADJ;
    /**
     * Kept as the raw text the adapter parses, in the form "(<millis>...)", rather than as a ready
     * date.
     */
    private String PostingDate;
    private double Recived;

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public double getCUST_BAL() {
        return CUST_BAL;
    }

    public void setCUST_BAL(double CUST_BAL) {
        this.CUST_BAL = CUST_BAL;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public int getDocEntry() {
        return DocEntry;
    }

    public void setDocEntry(int docEntry) {
        DocEntry = docEntry;
    }

    public String getDocNo() {
        return DocNo;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public double getDocTotal() {
        return DocTotal;
    }

    public void setDocTotal(double docTotal) {
        DocTotal = docTotal;
    }

    public double getON_AC_ADJ() {
        return ON_AC_ADJ;
    }

    public void setON_AC_ADJ(double ON_AC_ADJ) {
        this.ON_AC_ADJ = ON_AC_ADJ;
    }

    public String getPostingDate() {
        return PostingDate;
    }

    public void setPostingDate(String postingDate) {
        PostingDate = postingDate;
    }

    public double getRecived() {
        return Recived;
    }

    public void setRecived(double recived) {
        Recived = recived;
    }
}
