package northern.captain.seabattle.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class for reading/writing messages from/to a blue-tooth connection
 */
public final class MessageStream {
	/**
	 * Reused receive buffer; a longer message gets its own array.
	 */
	private byte[] buffer = new byte[32768];

	private BluetoothSocket socket;

	private InputStream inputStream;

	private OutputStream outputStream;

	/** Empty ctor, socket is null */
	public MessageStream() {}

	public MessageStream(final BluetoothSocket socket) throws IOException {
		setSocket(socket);
	}

	/* Is the internal data framed, prepended by the bytes 0xBBBE? */
	private static boolean usesFramingHeader() {
		// Follows the peer version learned in the handshake; 202 and 204 use no framing although
		// they are above 41.
		final int v = DeviceSearchActivity.protocolVersion;

		// Since version 42 we prepend the bytes BBBE
		return (v > 41)
			&& (v != 204)
			&& (v != 202);
	}

	/** Read a message from the stream, return null on error */
	public final String readMessage() throws IOException {
		if (this.inputStream == null) { throw new IOException(
				"No input stream assigned"); }

		// Version >=42: discard all bytes until "BBBE" if desired
		if (usesFramingHeader()) {
			while (true) {
				// Every byte before the 0xBB 0xBE pair is discarded; end of stream gives null.
				final int b = this.inputStream.read();
				if (b == -1) {
					return null;
				}
				if ((b & 0xFF) == 0xBB) {
					if ((this.inputStream.read() & 0xFF) == 0xBE) {
						break;
					}
				}
			}
		}

		// Next two bytes are the length
		int bl = this.inputStream.read() & 0xFF;
		int bh = this.inputStream.read() & 0xFF;

		// Without framing, a leading "BBBE" header is skipped and the length read again
		if (!usesFramingHeader() && (bl == 0xBB) && (bh == 0xBE)) {
			bl = this.inputStream.read() & 0xFF;
			bh = this.inputStream.read() & 0xFF;
		}
		// Little-endian: bl=0x2A and bh=0x01 give 0x012A = 298 bytes.
		final int length = (bl | ((bh << 8) & 0xFF00));

		final byte[] buf = length <= this.buffer.length ? this.buffer
				: new byte[length];
		// Loops because read may return fewer bytes than asked; end of stream gives null.
		for (int pos = 0, read; pos < length; pos += read < 0 ? 0 : read) {
			if ((read = this.inputStream.read(buf, pos,
					(length - pos) < this.buffer.length ? length - pos
							: this.buffer.length)) == -1) {
				return null;
			}
		}
		return new String(buf, 0, length, "UTF-8");
	}

	/** Set the socket to read from and write to */
	public final void setSocket(final BluetoothSocket socket) throws IOException {
		this.socket = socket;
		this.outputStream = this.socket.getOutputStream();
		this.inputStream = this.socket.getInputStream();
	}

	/** Write a message into the stream, its length must fit into 16 bits */
	public final void writeMessage(final String message) throws IOException {
		if (this.outputStream == null) { throw new IOException(
				"No output stream assigned"); }
		// The length counts UTF-8 bytes, not characters, and must stay below 65536, since only 16
		// bits are sent.
		final byte[] bytes = message.getBytes("UTF-8");
		final int length = bytes.length;

		// First two bytes are BBBE (version>=42)
		if (usesFramingHeader()) {
			this.outputStream.write(0xBB);
			this.outputStream.write(0xBE);
		}

		// Next two bytes are the length, low byte first
		this.outputStream.write(length & 0xFF);
		this.outputStream.write((length >> 8) & 0xFF);

		// Then finally
		this.outputStream.write(bytes);
		this.outputStream.flush();
	}
}
