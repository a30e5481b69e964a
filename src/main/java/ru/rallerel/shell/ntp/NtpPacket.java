package ru.rallerel.shell.ntp;

/**
 * An NTP packet (RFC 4330): 48 bytes, timestamps in seconds since 1900 as 32.32 fixed point,
 * root delay and dispersion as 16.16 fixed point.
 */
public final class NtpPacket
{
  /** Seconds between the NTP epoch (1900) and the Unix epoch (1970). */
  static final double EPOCH_OFFSET = 2208988800.0;

  public int leap;
  public int version;
  public int mode;
  public int stratum;
  public byte poll;
  public byte precision;
  public double rootDelay;
  public double rootDispersion;
  public byte[] refId = new byte[4];
  public double refTime;
  public double origTime;
  public double recvTime;
  public double xmitTime;

  /** A client request: version 3, mode 3, transmitted now. */
  public NtpPacket()
  {
    version = 3;
    mode = 3;
    xmitTime = System.currentTimeMillis() / 1000.0 + EPOCH_OFFSET;
  }

  /** Parses a received packet. */
  public NtpPacket(byte[] data)
  {
    if (data.length < 48)
      throw new IllegalArgumentException("NTP packet too short: " + data.length);
    leap = (data[0] >> 6) & 0x3;
    version = (data[0] >> 3) & 0x7;
    mode = data[0] & 0x7;
    stratum = data[1] & 0xFF;
    poll = data[2];
    precision = data[3];
    rootDelay = readInt(data, 4) / 65536.0;
    rootDispersion = (readInt(data, 8) & 0xFFFFFFFFL) / 65536.0;
    System.arraycopy(data, 12, refId, 0, 4);
    refTime = readTimestamp(data, 16);
    origTime = readTimestamp(data, 24);
    recvTime = readTimestamp(data, 32);
    xmitTime = readTimestamp(data, 40);
  }

  private static int readInt(byte[] data, int offset)
  {
    return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
  }

  static double readTimestamp(byte[] data, int offset)
  {
    return (readInt(data, offset) & 0xFFFFFFFFL) + (readInt(data, offset + 4) & 0xFFFFFFFFL) / 4294967296.0;
  }

  /** Writes a timestamp (seconds since 1900) as 32 bits of seconds and 32 bits of fraction. */
  public static void writeTimestamp(byte[] data, int offset, double timestamp)
  {
    long seconds = (long) Math.floor(timestamp);
    long fraction = (long) ((timestamp - seconds) * 4294967296.0);
    for (int i = 0; i < 4; i++)
    {
      data[offset + i] = (byte) (seconds >>> (24 - 8 * i));
      data[offset + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
    }
  }
}
