/*
 * Resolves a host with the system resolver and reorders the result so IPv4 addresses come before
 * all others, which OkHttp then tries first.
 */
package app.net.interceptor;

import okhttp3.Dns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class IpV4FirstDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        } else {
            try {
                List<InetAddress> ipv6List = new ArrayList<>();

                InetAddress[] addresses = InetAddress.getAllByName(hostname);
                for (InetAddress inetAddress : addresses) {
                    if (inetAddress instanceof Inet4Address) {
                        // Inserting at the front reverses the IPv4 addresses among themselves: v4
                        // A, v6 X, v4 B becomes B, A, X.
                        ipv6List.add(0, inetAddress);
                    } else {
                        ipv6List.add(inetAddress);
                    }
                }
                return ipv6List;
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour");
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }
    }
}
