/*
 * Compresses one frame's palette indices into a GIF image's data: the minimum code size byte, the
 * variable-length LZW codes packed low bit first into sub-blocks of at most 255 bytes, and the
 * block terminator.
 */
package app.export;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

class LzwEncoder
{
	private static final int MAX_CODES = 4096;

	private final byte[] _pixels;
	private final int _count;
	private final int _initBits;
	private OutputStream _out;
	private int _codeBits;
	private int _nextCode;
	private int _bitBuffer;
	private int _bitCount;
	private final byte[] _block = new byte[255];
	private int _blockLength;

	LzwEncoder(int width, int height, byte[] pixels, int colorDepth)
	{
		_pixels = pixels;
		_count = width * height;
		_initBits = Math.max(2, colorDepth);
	}

	void encode(OutputStream out) throws IOException
	{
		_out = out;
		out.write(_initBits);
		int clear = 1 << _initBits;
		Map<Integer, Integer> table = new HashMap<>();
		_codeBits = _initBits + 1;
		_nextCode = clear + 2;
		emit(clear);
		if (_count > 0)
		{
			int prefix = _pixels[0] & 0xff;
			for (int i = 1; i < _count; i++)
			{
				int c = _pixels[i] & 0xff;
				Integer known = table.get(prefix << 8 | c);
				if (known != null)
				{
					prefix = known;
					continue;
				}
				emit(prefix);
				if (_nextCode < MAX_CODES)
				{
					table.put(prefix << 8 | c, _nextCode++);
				}
				else
				{
					emit(clear);
					table.clear();
					_codeBits = _initBits + 1;
					_nextCode = clear + 2;
				}
				prefix = c;
			}
			emit(prefix);
		}
		emit(clear + 1);
		if (_bitCount > 0)
		{
			put(_bitBuffer);
		}
		flushBlock();
		out.write(0);
	}

	/**
	 * Writes a code at the current width, then widens the codes once the next code to be assigned
	 * no longer fits, as the decoder does after it has read this code.
	 */
	private void emit(int code) throws IOException
	{
		_bitBuffer |= code << _bitCount;
		_bitCount += _codeBits;
		while (_bitCount >= 8)
		{
			put(_bitBuffer);
			_bitBuffer >>>= 8;
			_bitCount -= 8;
		}
		if (_nextCode >= (1 << _codeBits) && _codeBits < 12)
		{
			_codeBits++;
		}
	}

	private void put(int b) throws IOException
	{
		_block[_blockLength++] = (byte) b;
		if (_blockLength == _block.length)
		{
			flushBlock();
		}
	}

	private void flushBlock() throws IOException
	{
		if (_blockLength > 0)
		{
			_out.write(_blockLength);
			_out.write(_block, 0, _blockLength);
			_blockLength = 0;
		}
	}
}
