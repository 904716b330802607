import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The characters of one .cpd text, read from the stream as far as the lexer looks ahead, with the
 * line and column (counted from the values given to the constructor or ReInit) of the next one.
 */
public class ASCII_CharStream
{
  private Reader reader;
  private StringBuffer buffer;
  private boolean ended;
  int line;
  int column;

  public ASCII_CharStream(InputStream stream, int startline, int startcolumn)
  {
    ReInit(stream, startline, startcolumn);
  }

  public void ReInit(InputStream stream, int startline, int startcolumn)
  {
    // FtpModule writes with the platform charset, so the same one reads it back.
    reader = new InputStreamReader(stream);
    buffer = new StringBuffer();
    ended = false;
    line = startline;
    column = startcolumn;
  }

  /**
   * The character offset places ahead of the next one, or 0 past the end of the text. A read
   * error ends the text where it happened.
   */
  public char lookAhead(int offset)
  {
    while (!ended && buffer.length() <= offset)
    {
      int c = -1;
      try
      {
        c = reader.read();
      }
      catch (IOException e)
      {
      }
      if (c < 0)
        ended = true;
      else
        buffer.append((char) c);
    }
    return (offset < buffer.length()) ? buffer.charAt(offset) : 0;
  }

  public boolean atEnd()
  {
    lookAhead(0);
    return buffer.length() == 0;
  }

  public boolean startsWith(String text)
  {
    for (int i = 0; i < text.length(); i++)
    {
      if (lookAhead(i) != text.charAt(i))
        return false;
    }
    return true;
  }

  /**
   * Consumes count characters and returns them; a line feed moves to column 1 of the next line.
   */
  public String read(int count)
  {
    if (count > 0)
      lookAhead(count - 1);
    String s = buffer.substring(0, count);
    buffer.delete(0, count);
    for (int i = 0; i < count; i++)
    {
      if (s.charAt(i) == '\n')
      {
        line++;
        column = 1;
      }
      else
        column++;
    }
    return s;
  }
}
