/*
 * Checks IpSubnet and ServiceInfo directly, with no box, activity or looper.
 */
package com.tallavo.RemoteIME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;

/** The address and resolution rules that scanning, adding by IP and pointer scaling rest on. */
public class RulesTest {
    @Test
    public void subnetProbesHostsTwoTo254ExceptItsOwn() {
        List<?> hosts = new IpSubnet("192.0.2.7").getHosts();
        // Hosts 2 to 254 are 253 addresses; leaving out the own .7 gives 252, from .2 at index 0
        // to .254 at index 251.
        assertEquals(252, hosts.size());
        assertEquals("192.0.2.2", hosts.get(0));
        assertEquals("192.0.2.254", hosts.get(251));
        assertFalse(hosts.contains("192.0.2.7"));
    }

    @Test
    public void addressNeedsFourPartsFromZeroTo254() {
        IpSubnet subnet = new IpSubnet("192.0.2.7");
        // Each part may be 0 to 254, so 255 fails, as do three or five parts.
        assertTrue(subnet.parseAddress("0.1.2.254"));
        assertFalse(subnet.parseAddress("192.0.2.255"));
        assertFalse(subnet.parseAddress("10.1.2"));
        assertFalse(subnet.parseAddress("192.0.2.3.4"));
    }

    @Test
    public void resolutionFallsBackTo800x600() {
        ServiceInfo parsed = new ServiceInfo("box", "1280x720", "idle", "true");
        assertEquals(1280, parsed.getWidth());
        assertEquals(720, parsed.getHeight());
        assertTrue(parsed.isMark());
        // A zero width falls back to 800x600, and "TRUE" in capitals does not set the mark.
        ServiceInfo zero = new ServiceInfo("box", "0x600", "idle", "TRUE");
        assertEquals("800x600", zero.getResolution());
        assertEquals(800, zero.getWidth());
        assertFalse(zero.isMark());
        assertEquals("800x600", new ServiceInfo("box", 1280, 0, "idle", "false").getResolution());
        // A zero height or a string with no x also falls back.
        assertEquals("800x600", new ServiceInfo("box", "1280", "idle", "false").getResolution());
    }
}
