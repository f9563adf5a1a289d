// Stand-in for the TV box (a device, not rebuilt here): answers RemoteIME's scan probes and prints the packets it is sent.
// Run: java stubs/TvBox.java [width] [height] [status: 0 idle, 1 used]; a line on stdin drops the open connections.

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TvBox {
    static final int SCAN_PORT = 7001;
    static final int CONTROL_PORT = 7002;
    static final List<Socket> clients = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        int width = args.length > 0 ? Integer.parseInt(args[0]) : 1920;
        int height = args.length > 1 ? Integer.parseInt(args[1]) : 1080;
        int status = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        byte[] reply = {(byte) (width >> 8), (byte) width, (byte) (height >> 8), (byte) height, (byte) status};

        // One socket per address, so that each answer leaves from the address that was probed.
        for (NetworkInterface nif : NetworkInterface.networkInterfaces().toList()) {
            for (InetAddress address : nif.inetAddresses().toList()) {
                if (address instanceof Inet4Address) {
                    DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, SCAN_PORT));
                    start(() -> answerProbes(socket, reply));
                }
            }
        }
        ServerSocket server = new ServerSocket(CONTROL_PORT);
        start(() -> acceptClients(server));
        start(TvBox::dropOnInput);
        System.out.println("ready " + width + "x" + height + " status " + status);
    }

    static void start(Runnable task) {
        new Thread(task).start();
    }

    static void answerProbes(DatagramSocket socket, byte[] reply) {
        byte[] buffer = new byte[128];
        try {
            while (true) {
                DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
                socket.receive(probe);
                System.out.println("probe to " + socket.getLocalAddress().getHostAddress()
                        + " from " + probe.getAddress().getHostAddress());
                socket.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
            }
        } catch (IOException e) {
            System.out.println("scan socket closed: " + e.getMessage());
        }
    }

    static void acceptClients(ServerSocket server) {
        try {
            while (true) {
                Socket client = server.accept();
                clients.add(client);
                System.out.println("connected " + client.getInetAddress().getHostAddress());
                start(() -> readPackets(client));
            }
        } catch (IOException e) {
            System.out.println("server closed: " + e.getMessage());
        }
    }

    /** Packets come as a 4-byte big-endian length, then the body. */
    static void readPackets(Socket client) {
        try (DataInputStream in = new DataInputStream(client.getInputStream())) {
            while (true) {
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                System.out.println(decode(body));
            }
        } catch (IOException e) {
            System.out.println("disconnected");
        } finally {
            clients.remove(client);
        }
    }

    /** Decodes a body as RemoteConnection's send methods build them. */
    static String decode(byte[] b) {
        ByteBuffer buf = ByteBuffer.wrap(b);
        switch (b[0]) {
            case 1:
                return "key action=" + (b[1] & 0xFF) + " code=" + (b[2] & 0xFF);
            case 2:
                return "pointer id=" + (b[1] & 0xFF) + " x=" + buf.getShort(2) + " y=" + buf.getShort(4);
            case 4:
                return "motion mode=" + b[1] + " x=" + buf.getFloat(2) + " y=" + buf.getFloat(6)
                        + " pressure=" + buf.getFloat(10) + " flags=" + buf.getInt(14);
            case 6:
                return "scroll action=" + buf.getShort(1) + " value=" + buf.getShort(3);
            case 7:
                return "control action=" + (b[1] & 0xFF) + " value=" + (b[2] & 0xFF) + " mode=" + (b[3] & 0xFF);
            case 8:
                return "text mode=" + b[1] + " text=" + new String(b, 2, b.length - 2, StandardCharsets.UTF_8);
            default:
                return "unknown type=" + b[0] + " length=" + b.length;
        }
    }

    static void dropOnInput() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            while (in.readLine() != null) {
                for (Socket client : clients) {
                    client.close();
                }
                System.out.println("dropped");
            }
        } catch (IOException e) {
            System.out.println("stdin closed: " + e.getMessage());
        }
    }
}
