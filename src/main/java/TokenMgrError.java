/**
 * Thrown by cpdTokenManager for a character that starts no token, or a string not closed on its
 * line. The message names the line, the column and the character.
 */
public class TokenMgrError extends Error
{
  public TokenMgrError(String message)
  {
    super(message);
  }
}
