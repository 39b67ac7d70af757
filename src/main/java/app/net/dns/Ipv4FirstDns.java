/*
 * Resolves hosts for OkHttp and puts IPv4 addresses ahead of IPv6 ones, so that connection
 * attempts try IPv4 first.
 */
package app.net.dns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

import retrofit2.internal.EverythingIsNonNull;

@EverythingIsNonNull
public class Ipv4FirstDns implements Dns {

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        try {
            List<InetAddress> addresses = new ArrayList<>();
            for (InetAddress inetAddress : InetAddress.getAllByName(host)) {
                if (inetAddress instanceof Inet4Address) {
                    // Inserting at index 0 reverses the order among IPv4 entries. For example, A1,
                    // B6, A2 becomes A2, A1, B6.
                    addresses.add(0, inetAddress);
                } else {
                    addresses.add(inetAddress);
                }
            }
            return addresses;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behavior");
            unknownHostException.initCause(e);
            throw unknownHostException;

        }
    }
}
