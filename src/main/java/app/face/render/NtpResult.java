/*
 * Outcome of NtpClient.query: delay and offset in ms, or an error message when set.
 */
package app.face.render;

public final class NtpResult
{
  public int delay;
  public long offset;
  public String errorMessage;

  public NtpResult(String errorMessage)
  {
    this.errorMessage = errorMessage;
  }

  public NtpResult()
  {
  }
}
