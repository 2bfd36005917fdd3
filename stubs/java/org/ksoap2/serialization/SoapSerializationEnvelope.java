/*
 * Stand-in for the ksoap2 library (no registry serves it): the envelope the app's callers use.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** The service is a .NET one: parameters are written in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The method's result: the first property of the response element, or the fault thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        // Several properties still give only the first here; ksoap2 returns them all in a Vector.
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }
}
