/**
 * The lexer of the .cpd domain text (static, like the parser that calls it). Blanks and "//"
 * comments are skipped; at each position the longest keyword or identifier is taken, and a keyword
 * wins over an identifier of the same length. The keywords and symbols are those of
 * cpdConstants.tokenImage.
 */
public class cpdTokenManager implements cpdConstants
{
  static ASCII_CharStream input_stream;

  public cpdTokenManager(ASCII_CharStream stream)
  {
    input_stream = stream;
  }

  public void ReInit(ASCII_CharStream stream)
  {
    input_stream = stream;
  }

  private static boolean isIdentStart(char c)
  {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_';
  }

  private static boolean isIdentPart(char c)
  {
    return isIdentStart(c) || (c >= '0' && c <= '9') || c == ':';
  }

  /**
   * Skips blanks and comments, then returns the next token; at the end of the text a token of kind
   * 0 with image "", as often as it is called.
   */
  public static Token getNextToken()
  {
    ASCII_CharStream in = input_stream;
    while (!in.atEnd())
    {
      char c = in.lookAhead(0);
      if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f')
        in.read(1);
      else if (in.startsWith("//"))
      {
        int n = 0;
        while (in.lookAhead(n) != '\n' && in.lookAhead(n) != 0) n++;
        in.read(n);
      }
      else
        break;
    }

    Token t = Token.newToken(0);
    t.beginLine = in.line;
    t.beginColumn = in.column;
    int length = 0;
    char c = in.lookAhead(0);
    if (in.atEnd())
    {
      t.kind = EOF;
    }
    else if (c >= '0' && c <= '9')
    {
      while (in.lookAhead(length) >= '0' && in.lookAhead(length) <= '9') length++;
      t.kind = INTEGER;
    }
    else if (c == '"')
    {
      for (length = 1; in.lookAhead(length) != '"'; length++)
      {
        char s = in.lookAhead(length);
        if (s == '\r' || s == '\n' || s == 0)
          throw new TokenMgrError("Lexical error at line " + t.beginLine + ", column " +
                                  t.beginColumn + ".  String not closed: " + c);
      }
      length++;
      t.kind = STRING;
    }
    else
    {
      if (isIdentStart(c))
      {
        while (isIdentPart(in.lookAhead(length))) length++;
        t.kind = IDENTIFIER;
      }
      for (int k = 0; k < tokenImage.length; k++)
      {
        String image = tokenImage[k];
        if (image.charAt(0) == '"' && image.length() - 2 >= length &&
            in.startsWith(image.substring(1, image.length() - 1)))
        {
          length = image.length() - 2;
          t.kind = k;
        }
      }
      if (length == 0)
        throw new TokenMgrError("Lexical error at line " + t.beginLine + ", column " +
                                t.beginColumn + ".  Encountered: \"" + c + "\"");
    }
    t.image = in.read(length);
    t.endLine = in.line;
    t.endColumn = in.column - 1;
    return t;
  }
}
