/*
 * Performs blocking HTTP GET and SOAP calls and reports failures through return values rather than
 * exceptions. A '#'-separated feed is parsed into DataModel records that refill the list
 * AppSettings shares. Other calls return a body as text or as an open stream, or probe a fixed
 * endpoint for a 204 reply. The SOAP call posts data with the entity id and auth key stored in
 * Global. Android forbids network calls on the main thread, so each call needs a worker thread.
 */
package net.dorsatro.utils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.HttpClients;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.dorsatro.appcontroller.AppSettings;
import net.dorsatro.models.DataModel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {
    public static void Get(String URL) {
        try {
            HttpClient httpClient = HttpClients.createDefault();
            HttpGet httpGet = new HttpGet(URL);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                // Exceptions from the request or the parser, such as a malformed line, are printed
                // and dropped, which can leave the shared list cleared or partly refilled.
                convertInputStreamToMainData(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void convertInputStreamToMainData(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));

        String line;
        List<DataModel> dataModelList = AppSettings.getInstance().getData();
        // Clears the shared list in place, so other holders of it see it empty while the feed is
        // read.
        dataModelList.clear();
        while ((line = bufferedReader.readLine()) != null) {
            // split drops trailing empty fields, so a line ending in blanks yields fewer elements.
            // Any line with fewer than 23 throws ArrayIndexOutOfBoundsException, which Get
            // catches.
            String[] result = line.split("#");
            DataModel dataModel = new DataModel();
            dataModel.setAssetNo(result[0]);
            dataModel.setShipperName(result[1]);
            dataModel.setUpdatedOn(result[2]);
            dataModel.setSpeed(result[3]);
            dataModel.setLatitude(result[4]);
            dataModel.setLongitude(result[5]);
            dataModel.setWayPoint1(result[6]);
            dataModel.setWayPoint2(result[7]);
            dataModel.setConsignor(result[8]);
            dataModel.setOrigin(result[9]);
            dataModel.setConsignee(result[10]);
            dataModel.setDestination(result[11]);
            dataModel.setDepartureDate(result[12]);
            dataModel.setArrivalDate(result[13]);
            dataModel.setDETA(result[14]);
            dataModel.setRunningStatus(result[15]);
            dataModel.setLastStatus(result[16]);
            dataModel.setInvoiceNo(result[17]);
            dataModel.setDeviceId(result[18]);

            // For example, consignor N/A with speed 45 gives status 3 and with speed 0 gives 4,
            // while any other consignor gives 1 when moving and 2 when stopped. A speed such as
            // 12.5 throws NumberFormatException.
            if (dataModel.getConsignor().equals("N/A")) {
                if (Integer.parseInt(dataModel.getSpeed()) > 0) {
                    dataModel.setVehicleStatus(3);
                } else {
                    dataModel.setVehicleStatus(4);
                }
            } else {
                if (Integer.parseInt(dataModel.getSpeed()) > 0) {
                    dataModel.setVehicleStatus(1);
                } else {
                    dataModel.setVehicleStatus(2);
                }
            }


            // Field 19 is not read, and the contact number comes from field 20.
            dataModel.setContactNo(result[20]);
            dataModel.setRemDistance(result[21]);
            dataModel.setAssetType(result[22]);
            // Field 23 is optional, and without it prodId becomes NA.
            if (result.length > 23) {
                dataModel.setProdId(result[23]);
            } else dataModel.setProdId("NA");
            dataModel.setIo("NA");
            dataModelList.add(dataModel);


        }
        inputStream.close();
    }

    public static String fetchData(String url) {
        // Stays NA when the request throws or the entity gives no stream, so a failure looks the
        // same as a body that is exactly NA.
        String result = "NA";
        try {
            HttpClient httpClient = HttpClients.createDefault();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
        } catch (Exception ignored) {

        }

        return result;
    }
    public static InputStream fetchDataStream(String url) {
        try {
            HttpClient httpClient = HttpClients.createDefault();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
           // The caller owns this stream and must close it, and null means the request failed.
           return httpResponse.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));

        String line;
        String result = "";
        StringBuilder stringBuilder = new StringBuilder();
        while ((line = bufferedReader.readLine()) != null) {
            // readLine strips line endings and every line gets \n back, so "a\r\nb" returns as
            // "a\nb\n".
            stringBuilder.append(line).append("\n");
        }
        result = stringBuilder.toString();
        inputStream.close();
        return result;
    }

    public static boolean checkInternetConnection() {
        boolean ret = false;
        try {
            HttpURLConnection urlc = (HttpURLConnection)
                    (new URL("http://clients3.google.com/generate_204")
                            .openConnection());
            // True only for status 204 with zero content length, so a network that answers with a
            // 200 page counts as offline.
            if (urlc.getResponseCode() == 204 &&
                    urlc.getContentLength() == 0)
                ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String SOAPRequest(String data) {
        String METHOD_NAME = "getShipmentInfo";
        String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;

        String NAMESPACE = "http://tempuri.org/";
        String URL = "https://soap.example/VtsWebService/services/ShipmentUpload?wsdl";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // Both values come from Global and are null after clearSharedPreferences.
        request.addProperty("UserID", Global.getEntityId());
        request.addProperty("PSWD", Global.getAuthKey());

        request.addProperty("DATA", data);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        SoapObject soapObject = null;
        String res = "NA";
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
        } catch (Exception ex) {
            ex.printStackTrace();
            res = "ERROR";
        }

        // The outcome is SUCCESS when the reply text contains SUCCESS and FAILED for any other
        // reply. ERROR means the call threw and left no reply body. NA means the call returned
        // without one.
        soapObject = (SoapObject) envelope.bodyIn;
        if (soapObject != null) {
            if (soapObject.toString().contains("SUCCESS")) {
                return "SUCCESS";
            }
            return "FAILED";
        }

        return res;
    }


}
