public class ParseException extends Exception {

    /**
     * This constructor is used by the method "generateParseException"
     * in the generated parser.  Calling this constructor generates
     * a new object of this type with the fields "currentToken",
     * "expectedTokenSequences", and "tokenImage" set.  The boolean
     * flag "specialConstructor" is also set to true to indicate that
     * this constructor was used to create this object.
     */
    public ParseException(Token currentTokenVal, 
                          int[][] expectedTokenSequencesVal,
                          String[] tokenImageVal
                         )
    {
        // Empty message; getMessage builds the real text from the tokens instead.
        super("");
        specialConstructor = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    /**
     * Plain constructors; the exception behaves as documented in
     * the class "Throwable".
     */
    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }

    /**
     * This method has the standard behavior when this object has been
     * created using the standard constructors.  Otherwise, it uses
     * "currentToken" and "expectedTokenSequences" to generate a parse
     * error message and returns it.  If this object has been created
     * due to a parse error, and you do not catch it (it gets thrown
     * from the parser), then this method is called during the printing
     * of the final stack trace, and hence the correct error message
     * gets displayed.
     */
    public String getMessage() {
        // Plain constructors leave expectedTokenSequences null, so they must fall back to the
        // standard message.
        if (!specialConstructor) {
            return super.getMessage();
        }
        String expected = "";
        int maxSize = 0;
        // Each sequence adds its token images on one indented line; maxSize tracks the longest so
        // that many actual tokens are echoed.
        for (int i = 0; i < expectedTokenSequences.length; i++) {
            if (maxSize < expectedTokenSequences[i].length) {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++) {
                expected += tokenImage[expectedTokenSequences[i][j]] + " ";
            }
            // A sequence not ending in kind 0, the end-of-input token, is only a prefix, so "..."
            // marks that more may follow.
            if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
                expected += "...";
            }
            expected += eol + "    ";
        }
        String retval = "Encountered \"";
        // The failing token is the one after the last consumed token.
        Token tok = currentToken.next;
        for (int i = 0; i < maxSize; i++) {
            if (i != 0) retval += " ";
            // Stop at end of input, printing its image instead of running past the stream.
            if (tok.kind == 0) {
                retval += tokenImage[0];
                break;
            }
            retval += add_escapes(tok.image);
            tok = tok.next; 
        }
        // Position is that of the first failing token, not the last consumed one.
        retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
        retval += "." + eol;
        // Singular wording only when exactly one sequence was expected.
        if (expectedTokenSequences.length == 1) {
            retval += "Was expecting:" + eol + "    ";
        } else {
            retval += "Was expecting one of:" + eol + "    ";
        }
        retval += expected;
        return retval;
    }

    /**
     * The end of line string for this machine.
     */
    protected String eol = System.getProperty("line.separator", "\n");
    
    /** 
     * Used to convert raw characters to their escaped version
     * when these raw version cannot be used as part of an ASCII
     * string literal.
     */
    protected String add_escapes(String str) {
        // Escapes so the image reads like a Java string literal.
        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) 
            {
               // NUL characters are dropped entirely.
               case 0 :
                  continue;
               case '\b':
                  retval.append("\\b");
                  continue;
               case '\t':
                  retval.append("\\t");
                  continue;
               case '\n':
                  retval.append("\\n");
                  continue;
               case '\f':
                  retval.append("\\f");
                  continue;
               case '\r':
                  retval.append("\\r");
                  continue;
               case '\"':
                  retval.append("\\\"");
                  continue;
               case '\'':
                  retval.append("\\\'");
                  continue;
               case '\\':
                  retval.append("\\\\");
                  continue;
               default:
                  if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                     String s = "0000" + Integer.toString(ch, 16);
                     retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                  } else {
                     retval.append(ch);
                  }
                  continue;
            }
         }
         return retval.toString();
    }
        
    /**
     * This variable determines which constructor was used to create
     * this object and thereby affects the semantics of the
     * "getMessage" method.
     */
    protected boolean specialConstructor;

    /**
     * This is the last token that has been consumed successfully.  If
     * this object has been created due to a parse error, the token
     * followng this token will (therefore) be the first error token.
     */
    public Token currentToken;
    
    /**
     * Each entry in this array is an array of integers.  Each array
     * of integers represents a sequence of tokens (by their ordinal
     * values) that is expected at this point of the parse.
     */
    public int[][] expectedTokenSequences;

    /**
     * This is a reference to the "tokenImage" array of the generated
     * parser within which the parse error occurred.  This array is
     * defined in the generated ...Constants interface.
     */
    public String[] tokenImage;
    
}
