/*
 * Measures the local clock's offset from the configured NTP server and the round-trip delay with
 * one UDP exchange, returning them in an NtpResult, or an NtpResult holding an error message when
 * offline or when any step fails.
 */
package app.face.render;

import android.util.Log;

import app.timer.ui.R;
import app.timestarter.TimeStarterApp;
import ru.rallerel.shell.ntp.NtpPacket;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class NtpClient
{
  public static NtpResult query()
  {
    if (!NetworkStatus.isConnected())
      return new NtpResult(TimeStarterApp.instance.getResources().getString(R.string.networkError));

    DatagramSocket socket = null;
    try
    {
      DatagramPacket receivePacket;

      InetAddress inetAddress = InetAddress.getByName(TimeStarterApp.settings.getNtpServer());
      socket = new DatagramSocket();
      // Receive gives up after ten seconds; the timeout exception lands in the outer catch as an
      // error result.
      socket.setSoTimeout(10000);
      NtpPacket packet = new NtpPacket();

      byte[] buf = new byte[48];
      // Byte 0 packs leap into the top two bits, version into the next three and mode into the low
      // three.
      buf[0] = (byte) (packet.leap << 6 | packet.version << 3 | packet.mode);
      buf[1] = (byte) packet.stratum;
      buf[2] = packet.poll;
      buf[3] = packet.precision;

      // Root delay and dispersion are sent as 16.16 fixed point, big-endian: 0.5 s becomes
      // 0x00008000.
      int l = (int) (packet.rootDelay * 65536.0);
      buf[4] = (byte) (l >>> 24);
      buf[5] = (byte) (l >> 16);
      buf[6] = (byte) (l >> 8);
      buf[7] = (byte) l;

      long ul = (long) (packet.rootDispersion * 65536.0);
      buf[8] = (byte) ((ul >> 24) & 0xFF);
      buf[9] = (byte) ((ul >> 16) & 0xFF);
      buf[10] = (byte) ((ul >> 8) & 0xFF);
      buf[11] = (byte) (ul & 0xFF);

      buf[12] = packet.refId[0];
      buf[13] = packet.refId[1];
      buf[14] = packet.refId[2];
      buf[15] = packet.refId[3];

      NtpPacket.writeTimestamp(buf, 16, packet.refTime);
      NtpPacket.writeTimestamp(buf, 24, packet.origTime);
      NtpPacket.writeTimestamp(buf, 32, packet.recvTime);
      NtpPacket.writeTimestamp(buf, 40, packet.xmitTime);

      DatagramPacket sendPacket = new DatagramPacket(buf, buf.length, inetAddress, 123);

      // seconds between the NTP epoch (1900) and the Unix epoch (1970)
      double destinationTimestamp = (System.currentTimeMillis() / 1000.0) + 2208988800.0;
      // getData returns buf itself, so this overwrites the transmit timestamp at offset 40 with
      // the current time in NTP seconds; the server echoes it back as origTime.
      NtpPacket.writeTimestamp(sendPacket.getData(), 40, destinationTimestamp);
      socket.send(sendPacket);

      // The reply is read into the same 48-byte buffer.
      receivePacket = new DatagramPacket(buf, buf.length);
      socket.receive(receivePacket);

      destinationTimestamp = (System.currentTimeMillis() / 1000.0) + 2208988800.0;

      try
      {
        packet = new NtpPacket(receivePacket.getData());
      }
      catch (Exception e)
      {
        Log.e("TimeStarterLog", "Packet problem - " + e, e);
        return new NtpResult(e.toString());
      }

      NtpResult result = new NtpResult();
      // Delay is (T4 - T1) - (T3 - T2) and offset ((T2 - T1) + (T3 - T4)) / 2, both in ms: T1 100,
      // T2 100.5, T3 100.625 and T4 100.375 seconds give delay 250 and offset 375.
      result.delay = (int) ((destinationTimestamp - packet.origTime - (packet.xmitTime - packet.recvTime)) * 1000);
      result.offset = (long) (((packet.recvTime - packet.origTime + (packet.xmitTime - destinationTimestamp)) * 1000) / 2);
      return result;
    }
    catch (Exception e)
    {
      Log.e("TimeStarterLog", "Network problem - " + e, e);
      return new NtpResult(e.toString());
    }
    finally
    {
      if (socket != null)
        socket.close();
    }
  }
}
