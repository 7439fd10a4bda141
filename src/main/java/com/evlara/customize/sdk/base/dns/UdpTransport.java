/*
 * Sends one DNS query over UDP and returns the first datagram received before a deadline. query
 * opens the session, binds, connects, sends, receives and always closes. A null local address or
 * port 0 tries random ports only while the static ready flag is false, and otherwise leaves the
 * port choice to the OS.
 */
package com.evlara.customize.sdk.base.dns;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.security.SecureRandom;

final class UdpTransport extends ChannelSession {
	private boolean bound = false;
	static SecureRandom random = new SecureRandom();
	static volatile boolean ready = true;
	static {
		new Thread(new StartupTask()).start();
	}

	public UdpTransport(long deadline) throws IOException {
		super(DatagramChannel.open(), deadline);
	}

	private void bindRandomPort(InetSocketAddress addr) {

		// It checks ready, sleeps 2 ms and checks again. If ready is still true it returns with
		// bound false, so bind falls back.
		if (ready) {
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
			}
			if (ready)
				return; // Fall back to the OS
		}

		InetSocketAddress bindAddress; // New address to bind to
		DatagramChannel channel = (DatagramChannel) key.channel();
		// There are up to 1024 tries. nextInt(64511) + 1024 gives ports 1024 to 65534. A port in
		// use throws SocketException and the next one is tried.
		for (int i = 0; i < 1024; i++) {
			try { // Random port
				int port = random.nextInt(64511) + 1024;
				if (addr != null)
					bindAddress = new InetSocketAddress(addr.getAddress(), port);
				else
					bindAddress = new InetSocketAddress(port);

				channel.socket().bind(bindAddress);
				bound = true;
				break;
			} catch (SocketException e) {
			}
		}

	}

	static byte[] query(SocketAddress local, SocketAddress remote, byte[] data,
			int max, long deadline) throws IOException {
		UdpTransport udp = new UdpTransport(deadline);
		try {
			udp.bind(local);
			udp.connect(remote);
			udp.send(data);
			return udp.receive(max);
		} finally {
			udp.close();
		}
	}

	void bind(SocketAddress addr) throws SocketException {
		if (addr == null
				|| (addr instanceof InetSocketAddress && ((InetSocketAddress) addr)
						.getPort() == 0)) {
			bindRandomPort((InetSocketAddress) addr);
			if (bound)
				return;
		}
		// For a null address that random binding left unbound, nothing binds here, and connect
		// binds the channel implicitly.
		if (addr != null) {
			((DatagramChannel) key.channel()).socket().bind(addr);
			bound = true;
		}
	}

	void send(byte[] data) throws IOException {
		DatagramChannel channel = (DatagramChannel) key.channel();
		channel.write(ByteBuffer.wrap(data));
	}

	byte[] receive(int max) throws IOException {
		DatagramChannel channel = (DatagramChannel) key.channel();
		byte[] data = new byte[max];

		key.interestOps(SelectionKey.OP_READ);
		try {
			// awaitReady throws SocketTimeoutException once the deadline passes.
			while (!key.isReadable())
				awaitReady(key, deadline);
		} finally {
			if (key.isValid())
				key.interestOps(0);
		}

		long n = channel.read(ByteBuffer.wrap(data));
		// A datagram longer than max is cut off by the read, and the copy trims the result to the
		// n bytes received.
		if (n <= 0)
			throw new EOFException();
		byte[] received = new byte[(int) n];
		System.arraycopy(data, 0, received, 0, (int) n);
		return received;
	}

	void connect(SocketAddress addr) throws IOException {
		if (!bound)
			bind(null);
		((DatagramChannel) key.channel()).connect(addr);
	}
}
