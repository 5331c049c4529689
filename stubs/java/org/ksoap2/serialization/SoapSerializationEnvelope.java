// Stand-in for ksoap2 (org.ksoap2): not served by any registry here.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Sets the request body. */
    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
