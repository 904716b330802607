/*
 * Parses a token stream by recursive descent and turns each recognised statement into one call on
 * a shared static CdeSpec, which main then writes to standard output. CompilationUnit is the entry
 * point. It calls the Commands, DomainDefinition and Sentences rules, and these dispatch to one
 * body rule per leading token kind. Every rule asks jj_ntk for the next token kind to choose a
 * branch and uses jj_consume_token to require a kind. A failed choice records the current
 * generation in jj_la1 so that generateParseException can list the kinds that were expected. All
 * parser state is static, so only one parser may be constructed; ReInit must be used to parse
 * again.
 */
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

public class cpd implements cpdConstants
{
  /**
   * Shared target of every recognising rule, and main, writeOut and importer read it afterwards.
   * Neither constructor nor ReInit replaces it, so it outlives each parse.
   */
  static CdeSpec spec = new CdeSpec();

  /**
   * Token whose text names the kind of the sort being parsed. SortBody sets it before ItemList,
   * and SortItem and SortRange read it for every item until the next sort replaces it.
   */
  static Token sortType = new Token();

  /**
   * True only while the current sort's type came through SortBody's kind-73 branch. It is
   * forwarded with every item of that sort.
   */
  static boolean newType = false;

  /**
   * Accepts zero or more kind-20 commands, exactly one domain definition, zero or more further
   * commands and zero or more sentences. It then requires kind 0, which JavaCC uses for end of
   * input, so trailing tokens raise a ParseException instead of being ignored.
   */
  public static final void CompilationUnit() throws ParseException
  {
    label_1:
    while (true)
    {
      // Reuses the cached kind when one was already peeked. Otherwise jj_ntk() fetches the next
      // token without consuming it, so repeated switches at one position read it only once.
      switch (jj_ntk==-1?jj_ntk():jj_ntk)
      {
        case 20:
               ;
        break;
        default:
               // Marks this loop's exit as tried at the current generation. If the next required
               // token then fails, generateParseException includes this slot's kinds in the
               // expected list.
               jj_la1[0] = jj_gen;
               break label_1;
      }
      Commands();
    }
    DomainDefinition();
    label_2:
    while (true)
    {
      switch (jj_ntk==-1?jj_ntk():jj_ntk)
      {
        case 20:
               ;
        break;
        default:
               jj_la1[1] = jj_gen;
               break label_2;
      }
      Commands();
    }
    label_3:
    while (true)
    {
      // These kinds are exactly the ones Sentences accepts: 41 for Sort plus every kind that
      // starts an Assertion. A starting kind left out here would end the loop and fail at the
      // end-of-input check instead.
      switch (jj_ntk==-1?jj_ntk():jj_ntk)
      {
        case 22:
        case 26:
        case 27:
        case 34:
        case 36:
        case 39:
        case 41:
        case 43:
        case 44:
        case 51:
        case 52:
        case 53:
        case 58:
        case 68:
        case 72:
        case 73:
               ;
        break;
        default:
               jj_la1[2] = jj_gen;
               break label_3;
      }
      Sentences();
    }
    jj_consume_token(0);
  }

  /**
   * Delegates to IncludeDomain, so the only command form accepted is the kind-20 layout.
   */
  public static final void Commands() throws ParseException
  {
    IncludeDomain();
  }

  public static final void DomainDefinition() throws ParseException
  {
    // Requires kinds 19, 11, 80 and 12 in that order. Only the kind-80 token's text reaches spec;
    // the others are checked and dropped.
    jj_consume_token(19);
    jj_consume_token(11);
    Token domainName = jj_consume_token(80);
    jj_consume_token(12);
    spec.comDomainDef(domainName.toString());
  }

  public static final void IncludeDomain() throws ParseException
  {
    // Same layout as DomainDefinition but led by kind 20, which is why both loops in
    // CompilationUnit continue only on kind 20.
    jj_consume_token(20);
    jj_consume_token(11);
    Token includedName = jj_consume_token(80);
    jj_consume_token(12);
    spec.comIncludeDomain(includedName.toString());
  }

  /**
   * Chooses with one token of lookahead: kind 41 starts a Sort and the other listed kinds start an
   * Assertion.
   */
  public static final void Sentences() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 41:
             Sort();
      break;
      case 22:
      case 26:
      case 27:
      case 34:
      case 36:
      case 39:
      case 43:
      case 44:
      case 51:
      case 52:
      case 53:
      case 58:
      case 68:
      case 72:
      case 73:
             Assertion();
      break;
      default:
             jj_la1[3] = jj_gen;
             // Consuming kind -1 fails for any token whose kind is not -1, so jj_consume_token
             // throws the detailed exception built from the jj_la1 slots marked at this
             // generation. The plain throw after it runs only if that call returns.
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  public static final void Assertion() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      // These four kinds are passed on unconsumed because OtherAssertion consumes its own leading
      // token and follows its own layouts.
      case 34:
      case 68:
      case 26:
      case 27:
             OtherAssertion();
      break;
      // Each remaining branch consumes its leading kind and then a kind-77 token before handing
      // over to the body rule paired with that leading kind.
      case 22:
             jj_consume_token(22);
             jj_consume_token(77);
             DomainLevelBody();
      break;
      case 53:
             jj_consume_token(53);
             jj_consume_token(77);
             EntityBody();
      break;
      case 58:
             jj_consume_token(58);
             jj_consume_token(77);
             VariableTypeBody();
      break;
      case 43:
             jj_consume_token(43);
             jj_consume_token(77);
             VariableBody();
      break;
      case 73:
             jj_consume_token(73);
             jj_consume_token(77);
             ObjectBody();
      break;
      case 44:
             jj_consume_token(44);
             jj_consume_token(77);
             UnitBody();
      break;
      case 39:
             jj_consume_token(39);
             jj_consume_token(77);
             ProcessBody();
      break;
      case 36:
             jj_consume_token(36);
             jj_consume_token(77);
             NodeBody();
      break;
      case 51:
             jj_consume_token(51);
             jj_consume_token(77);
             ActivityBody();
      break;
      case 52:
             jj_consume_token(52);
             jj_consume_token(77);
             AnnotationBody();
      break;
      case 72:
             jj_consume_token(72);
             jj_consume_token(77);
             ConstraintBody();
      break;
      default:
             jj_la1[8] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * Three layouts are selected by the first token. Kinds 33 and 37 put a value after a kind-13
   * token, while kind 21 puts two kind-80 names between kinds 11 and 12, separated by kind 15.
   */
  public static final void DomainLevelBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 33:
             jj_consume_token(33);
             jj_consume_token(11);
             Token lIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token lLabel = jj_consume_token(81);
             // For input with kinds 33, 11, 80, 12, 13, 81 the texts of the kind-80 and kind-81
             // tokens become the two arguments, in that order.
             spec.levelLabel(lIdent.toString(), lLabel.toString());
      break;
      case 21:
             jj_consume_token(21);
             jj_consume_token(11);
             Token idOuter = jj_consume_token(80);
             jj_consume_token(15);
             Token idInner = jj_consume_token(80);
             jj_consume_token(12);
             spec.levelContains(idOuter.toString(), idInner.toString());
      break;
      case 37:
             jj_consume_token(37);
             jj_consume_token(11);
             Token ln = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token num = jj_consume_token(8);
             // The kind-8 token's text is passed unconverted, unlike ActivityBody and ProcessBody,
             // which parse their kind-8 value into an Integer.
             spec.levelNumber(ln.toString(), num.toString());
      break;
      default:
             jj_la1[10] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * Unlike most rules here, both names are kind-81 tokens, separated by kind 15.
   */
  public static final void EntityBody() throws ParseException
  {
    jj_consume_token(54);
    jj_consume_token(11);
    Token entityName = jj_consume_token(81);
    jj_consume_token(15);
    Token entityParent = jj_consume_token(81);
    jj_consume_token(12);
    spec.entityIsa(entityName.toString(), entityParent.toString());
  }

  public static final void VariableBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 56:
             jj_consume_token(56);
             jj_consume_token(11);
             jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             jj_consume_token(80);
      break;
      case 33:
             jj_consume_token(33);
             jj_consume_token(11);
             Token vIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token vLabel = jj_consume_token(81);
             // The only VariableBody branch that records anything in spec.
             spec.varLabel(vIdent.toString(), vLabel.toString());
      break;
      case 42:
             jj_consume_token(42);
             jj_consume_token(11);
             jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             jj_consume_token(80);
      break;
      default:
             jj_la1[21] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  public static final void VariableTypeBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 33:
             jj_consume_token(33);
             jj_consume_token(11);
             jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             jj_consume_token(81);
      break;
      case 42:
             jj_consume_token(42);
             jj_consume_token(11);
             jj_consume_token(80);
             jj_consume_token(15);
             jj_consume_token(80);
             jj_consume_token(12);
      break;
      default:
             jj_la1[11] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * The two layouts differ only in the leading kind, 33 or 56, and in which spec method receives
   * the name and value.
   */
  public static final void UnitBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 33:
             jj_consume_token(33);
             jj_consume_token(11);
             Token uIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token uLabel = jj_consume_token(81);
             spec.unitLabel(uIdent.toString(), uLabel.toString());
      break;
      case 56:
             jj_consume_token(56);
             jj_consume_token(11);
             Token uuIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token uType = jj_consume_token(81);
             spec.unitType(uuIdent.toString(), uType.toString());
      break;
      default:
             jj_la1[14] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * The leading kinds 44, 50, 35 and 74 select four layouts; each ends in exactly one spec call
   * with two strings.
   */
  public static final void ObjectBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 44:
             jj_consume_token(44);
             jj_consume_token(11);
             Token objectA = jj_consume_token(80);
             jj_consume_token(15);
             Token objectB = jj_consume_token(80);
             jj_consume_token(12);
             spec.objectUnit(objectA.toString(), objectB.toString());
      break;
      case 50:
             jj_consume_token(50);
             jj_consume_token(11);
             Token isRes = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token resBoolean;
             // Nested choice point 12: the value after kind 13 must be a kind-75 or kind-76 token,
             // and the text of whichever matched is passed on.
             switch (jj_ntk==-1?jj_ntk():jj_ntk)
             {
               case 75:
                      resBoolean = jj_consume_token(75);
               break;
               case 76:
                      resBoolean = jj_consume_token(76);
               break;
               default:
                      jj_la1[12] = jj_gen;
                      jj_consume_token(-1);
                      throw new ParseException();
             }
             spec.objectIsResource(isRes.toString(), resBoolean.toString());
      break;
      case 35:
             jj_consume_token(35);
             jj_consume_token(11);
             Token objectID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token objectName = jj_consume_token(81);
             spec.objectName(objectID.toString(), objectName.toString());
      break;
      case 74:
             // Kind 74 needs a longer prefix, 74 then 78 then 56, before the usual kind-11 name,
             // kind-12 and kind-13 value.
             jj_consume_token(74);
             jj_consume_token(78);
             jj_consume_token(56);
             jj_consume_token(11);
             Token resID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token resType = jj_consume_token(81);
             spec.objectResourceType(resID.toString(), resType.toString());
      break;
      default:
             jj_la1[13] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * The coordinate branches require a kind-8 token and hand over its text, so any conversion is
   * left to spec.
   */
  public static final void NodeBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 33:
             jj_consume_token(33);
             jj_consume_token(11);
             Token nIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token nLabel = jj_consume_token(81);
             spec.nodeLabel(nIdent.toString(), nLabel.toString());
      break;
      case 60:
             jj_consume_token(60);
             jj_consume_token(11);
             Token xIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token xCoord = jj_consume_token(8);
             spec.nodeXPos(xIdent.toString(), xCoord.toString());
      break;
      case 61:
             jj_consume_token(61);
             jj_consume_token(11);
             Token yIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token yCoord = jj_consume_token(8);
             spec.nodeYPos(yIdent.toString(), yCoord.toString());
      break;
      default:
             jj_la1[16] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * The kind-32 branch takes its value as a kind-81 token, while the kind-24 branch takes a
   * kind-80 token.
   */
  public static final void ConstraintBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 32:
             jj_consume_token(32);
             jj_consume_token(11);
             Token expressionID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token expression = jj_consume_token(81);
             spec.constrExpression(expressionID.toString(), expression.toString());
      break;
      case 24:
             jj_consume_token(24);
             jj_consume_token(11);
             Token addedBy = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token expressionA = jj_consume_token(80);
             spec.constrAddedBy(addedBy.toString(), expressionA.toString());
      break;
      default:
             jj_la1[15] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * Six layouts are selected by the first token. The kind-30 and kind-28 branches share the prefix
   * lead, 78, 29, and kind 55 is the only one that carries three values.
   */
  public static final void ActivityBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 55:
             jj_consume_token(55);
             jj_consume_token(11);
             Token actConstraintID = jj_consume_token(80);
             jj_consume_token(15);
             Token actConstrainedID = jj_consume_token(80);
             jj_consume_token(15);
             Token actSlackVariable = jj_consume_token(8);
             jj_consume_token(12);
             // Integer.valueOf parses the kind-8 token's image. Text outside the int range, such
             // as 3000000000, throws NumberFormatException instead of ParseException, and main's
             // catch of Exception still reports it.
             spec.activityVariable(actConstraintID.toString(), actConstrainedID.toString(), Integer.valueOf(actSlackVariable.image));
      break;
      case 38:
             jj_consume_token(38);
             jj_consume_token(11);
             Token actBagID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token actPattern = jj_consume_token(81);
             spec.activityPattern(actBagID.toString(), actPattern.toString());
      break;
      case 31:
             jj_consume_token(31);
             jj_consume_token(11);
             Token actIDExpanded = jj_consume_token(80);
             jj_consume_token(15);
             Token actPatternRef = jj_consume_token(81);
             jj_consume_token(12);
             spec.activityExpands(actIDExpanded.toString(), actPatternRef.toString());
      break;
      case 30:
             // The kind-30 and kind-28 branches differ only in their leading kind and in whether
             // activityEnd or activityBegin receives the pair.
             jj_consume_token(30);
             jj_consume_token(78);
             jj_consume_token(29);
             jj_consume_token(11);
             Token actEndID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token actEndTime = jj_consume_token(80);
             spec.activityEnd(actEndID.toString(), actEndTime.toString());
      break;
      case 28:
             jj_consume_token(28);
             jj_consume_token(78);
             jj_consume_token(29);
             jj_consume_token(11);
             Token actStartID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token actStartTime = jj_consume_token(80);
             spec.activityBegin(actStartID.toString(), actStartTime.toString());
      break;
      case 48:
             jj_consume_token(48);
             jj_consume_token(11);
             Token actID = jj_consume_token(80);
             jj_consume_token(15);
             Token actSpecAct = jj_consume_token(80);
             jj_consume_token(12);
             spec.activitySpec(actID.toString(), actSpecAct.toString());
      break;
      default:
             jj_la1[17] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * Seven layouts are selected by the first token; several reuse the shapes seen in ActivityBody
   * under different spec methods.
   */
  public static final void ProcessBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 48:
             jj_consume_token(48);
             jj_consume_token(11);
             Token procID = jj_consume_token(80);
             jj_consume_token(15);
             Token procSpecPro = jj_consume_token(80);
             jj_consume_token(12);
             spec.processSpec(procID.toString(), procSpecPro.toString());
      break;
      case 49:
             jj_consume_token(49);
             jj_consume_token(11);
             Token procNameExec = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token procBoolean;
             // Nested choice point 18, the same two-kind value choice as in ObjectBody's kind-50
             // branch.
             switch (jj_ntk==-1?jj_ntk():jj_ntk)
             {
               case 75:
                      procBoolean = jj_consume_token(75);
               break;
               case 76:
                      procBoolean = jj_consume_token(76);
               break;
               default:
                      jj_la1[18] = jj_gen;
                      jj_consume_token(-1);
                      throw new ParseException();
             }
             spec.processIsExec(procNameExec.toString(), procBoolean.toString());
      break;
      case 33:
             jj_consume_token(33);
             jj_consume_token(11);
             Token pIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token pLabel = jj_consume_token(81);
             spec.processLabel(pIdent.toString(), pLabel.toString());
      break;
      case 27:
             jj_consume_token(27);
             jj_consume_token(78);
             jj_consume_token(29);
             jj_consume_token(11);
             Token pFinishID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token finishTime = jj_consume_token(80);
             spec.processFinish(pFinishID.toString(), finishTime.toString());
      break;
      case 26:
             jj_consume_token(26);
             jj_consume_token(78);
             jj_consume_token(29);
             jj_consume_token(11);
             Token pStartID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token startTime = jj_consume_token(80);
             spec.processStart(pStartID.toString(), startTime.toString());
      break;
      case 31:
             jj_consume_token(31);
             jj_consume_token(11);
             Token bagID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token procPattern = jj_consume_token(81);
             spec.processExpands(bagID.toString(), procPattern.toString());
      break;
      case 55:
             jj_consume_token(55);
             jj_consume_token(11);
             Token procVarID = jj_consume_token(80);
             jj_consume_token(15);
             Token procVarCID = jj_consume_token(80);
             jj_consume_token(15);
             Token procVarSlackVar = jj_consume_token(8);
             jj_consume_token(12);
             // Same Integer conversion as ActivityBody's kind-55 branch, with the same
             // NumberFormatException on out-of-range text.
             spec.processVariable(procVarID.toString(), procVarCID.toString(), Integer.valueOf(procVarSlackVar.image));
      break;
      default:
             jj_la1[19] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * Only x and y positions are accepted; both pass the kind-8 token's text as it stands.
   */
  public static final void AnnotationBody() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 60:
             jj_consume_token(60);
             jj_consume_token(11);
             Token aXIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token aXPos = jj_consume_token(8);
             spec.annotationXPos(aXIdent.toString(), aXPos.toString());
      break;
      case 61:
             jj_consume_token(61);
             jj_consume_token(11);
             Token aYIdent = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token aYPos = jj_consume_token(8);
             spec.annotationYPos(aYIdent.toString(), aYPos.toString());
      break;
      default:
             jj_la1[20] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * Kinds 26 and 27 are followed by 77 and 29 before the bracketed name. Kinds 34 and 68 go
   * straight to kind 11, which is why Assertion does not consume kind 77 for them.
   */
  public static final void OtherAssertion() throws ParseException
  {
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 26:
             jj_consume_token(26);
             jj_consume_token(77);
             jj_consume_token(29);
             jj_consume_token(11);
             Token peIdent1 = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token peTime1 = jj_consume_token(80);
             spec.tpStart(peIdent1.toString(), peTime1.toString());
      break;
      case 27:
             jj_consume_token(27);
             jj_consume_token(77);
             jj_consume_token(29);
             jj_consume_token(11);
             Token peIdent2 = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token peTime2 = jj_consume_token(80);
             spec.tpFinish(peIdent2.toString(), peTime2.toString());
      break;
      case 34:
             jj_consume_token(34);
             jj_consume_token(11);
             Token memberName = jj_consume_token(80);
             jj_consume_token(15);
             Token memberType = jj_consume_token(80);
             jj_consume_token(12);
             spec.member(memberName.toString(), memberType.toString());
      break;
      case 68:
             jj_consume_token(68);
             jj_consume_token(11);
             Token includeNodeID = jj_consume_token(80);
             jj_consume_token(12);
             jj_consume_token(13);
             Token includeNode = jj_consume_token(80);
             spec.includeNode(includeNodeID.toString(), includeNode.toString());
      break;
      default:
             jj_la1[9] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
  }

  /**
   * The leading kind 41 is consumed here, so SortBody starts at kind 79.
   */
  public static final void Sort() throws ParseException
  {
    jj_consume_token(41);
    SortBody();
  }

  public static final void SortBody() throws ParseException
  {
    jj_consume_token(79);
    jj_consume_token(78);
    // Reset on every sort so a previous sort's kind-73 branch cannot mark this sort's items.
    newType = false;
    // Any of 22 kinds may name the sort, and the consumed token itself becomes sortType. Kind 73
    // instead takes the following kind-81 token's text as the type.
    switch (jj_ntk==-1?jj_ntk():jj_ntk)
    {
      case 39:
             sortType = jj_consume_token(39);
      break;
      case 67:
             sortType = jj_consume_token(67);
      break;
      case 23:
             sortType = jj_consume_token(23);
      break;
      case 46:
             sortType = jj_consume_token(46);
      break;
      case 40:
             sortType = jj_consume_token(40);
      break;
      case 25:
             sortType = jj_consume_token(25);
      break;
      case 26:
             sortType = jj_consume_token(26);
      break;
      case 27:
             sortType = jj_consume_token(27);
      break;
      case 59:
             sortType = jj_consume_token(59);
      break;
      case 66:
             sortType = jj_consume_token(66);
      break;
      case 47:
             sortType = jj_consume_token(47);
      break;
      case 65:
             sortType = jj_consume_token(65);
      break;
      case 30:
             sortType = jj_consume_token(30);
      break;
      case 29:
             sortType = jj_consume_token(29);
      break;
      case 57:
             sortType = jj_consume_token(57);
      break;
      case 69:
             sortType = jj_consume_token(69);
      break;
      case 64:
             sortType = jj_consume_token(64);
      break;
      case 62:
             sortType = jj_consume_token(62);
      break;
      case 70:
             sortType = jj_consume_token(70);
      break;
      case 28:
             sortType = jj_consume_token(28);
      break;
      case 22:
             sortType = jj_consume_token(22);
      break;
      case 63:
             sortType = jj_consume_token(63);
      break;
      case 73:
             jj_consume_token(73);
             jj_consume_token(78);
             sortType = jj_consume_token(81);
             newType = true;
      break;
      default:
             jj_la1[4] = jj_gen;
             jj_consume_token(-1);
             throw new ParseException();
    }
    // sortType and newType are both set before ItemList, because each item declaration reads them.
    jj_consume_token(13);
    ItemList();
  }

  /**
   * For kinds 9, 80, 15, 80, 78, 80, 10: the first loop declares the first item and stops at 15.
   * The second loop then consumes 15 and declares an item, consumes 78 and declares a range, and
   * stops at 10, which is consumed last.
   */
  public static final void ItemList() throws ParseException
  {
    jj_consume_token(9);
    label_4:
    while (true)
    {
      switch (jj_ntk==-1?jj_ntk():jj_ntk)
      {
        case 80:
               ;
        break;
        default:
               jj_la1[5] = jj_gen;
               break label_4;
      }
      // Items at the start may follow each other with no separator; after the first separator,
      // each further item must be introduced by kind 15 or kind 78.
      SortItem();
    }
    label_5:
    while (true)
    {
      switch (jj_ntk==-1?jj_ntk():jj_ntk)
      {
        case 15:
        case 78:
               ;
        break;
        default:
               jj_la1[6] = jj_gen;
               break label_5;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk)
      {
        case 15:
               jj_consume_token(15);
               SortItem();
        break;
        case 78:
               jj_consume_token(78);
               SortRange();
        break;
        default:
               jj_la1[7] = jj_gen;
               jj_consume_token(-1);
               throw new ParseException();
      }
    }
    jj_consume_token(10);
  }

  public static final void SortItem() throws ParseException
  {
    Token it = jj_consume_token(80);
    // Reads the shared sortType and newType, so it is only meaningful inside a SortBody.
    spec.sortDeclaration(sortType.toString(), it.toString(), newType);
  }

  public static final void SortRange() throws ParseException
  {
    Token itFirst = jj_consume_token(80);
    // Only the token after kind 78 is passed here; an item before the 78 has already gone through
    // SortItem.
    spec.sortRangeDeclaration(sortType.toString(), itFirst.toString(), newType);
  }

  /**
   * An instance method that acts on the static spec, so every instance would see the same result.
   */
  public void importer()
  {
    spec.importer();
  }

  /** Generated Token Manager. */
  public static cpdTokenManager token_source;
  /**
   * Set only by the InputStream constructor and reused by ReInit(InputStream).
   */
  static ASCII_CharStream jj_input_stream;
  /** Current token. */
  public static Token token;
  /** Next token. */
  public static Token jj_nt;
  /**
   * -1 means the next kind has not been peeked; jj_consume_token and getNextToken reset it after
   * every advance.
   */
  private static int jj_ntk;
  /**
   * Counts tokens advanced over and serves as the generation stamp compared against jj_la1 slots.
   */
  private static int jj_gen;
  /**
   * One slot per choice point. A slot holds the jj_gen value at which that choice last fell to its
   * default.
   */
  private final static int[] jj_la1 = new int[22];
  /**
   * Bit j of jj_la1_0[i] marks kind j as expected at choice point i, jj_la1_1 covers kinds 32+j
   * and jj_la1_2 kinds 64+j. For example, bit 3 set in jj_la1_1[i] means kind 35.
   */
  private static final int[] jj_la1_0;
  private static final int[] jj_la1_1;
  private static final int[] jj_la1_2;
  static
  {
    jj_la1_0 = new int[]{0x100000,0x100000,0xc400000,0xc400000,0x7ec00000,0x0,0x8000,0x8000,0xc400000,0xc000000,0x200000,0x0,0x0,0x0,0x0,0x1000000,0x0,0xd0000000,0x0,0x8c000000,0x0,0x0,};
    jj_la1_1 = new int[]{0x0,0x0,0x4381a94,0x4381a94,0xca00c180,0x0,0x0,0x0,0x4381894,0x4,0x22,0x402,0x0,0x41008,0x1000002,0x1,0x30000002,0x810040,0x0,0x830002,0x30000000,0x1000402,};
    jj_la1_2 = new int[]{0x0,0x0,0x310,0x310,0x26f,0x10000,0x4000,0x4000,0x310,0x10,0x0,0x0,0x1800,0x400,0x0,0x0,0x0,0x0,0x1800,0x0,0x0,0x0,};
  }

  public static void main(String[] argv) throws ParseException
  {
    // Construction wires System.in into the static token manager; parsing then runs through static
    // methods.
    cpd parser = new cpd(System.in);
    try
    {
      CompilationUnit();
      // Runs only after a complete parse, so output from spec appears only when the whole input
      // matched.
      spec.writeOut(System.out);
    }
    catch(Exception e)
    {
      // Every Exception from parsing or writing, including NumberFormatException, ends here with
      // its message, and the method returns normally.
      System.out.println("Error! "+e.getMessage());
    }
  }

  public void writeOut(PrintStream out)
  {
    spec.writeOut(out);
  }

  /** Constructor with InputStream. */
  public cpd(InputStream stream)
  {
    // Guards the static state: a second construction prints instructions and throws Error, which
    // callers must avoid by using ReInit.
    if (jj_initialized_once)
    {
      System.out.println("ERROR: Second call to constructor of static parser.  You must");
      System.out.println("       either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    jj_initialized_once = true;
    jj_input_stream = new ASCII_CharStream(stream, 1, 1);
    token_source = new cpdTokenManager(jj_input_stream);
    // A blank head token: consumption always moves to its next, so the first real token is fetched
    // on demand.
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // jj_gen starts at 0 and only grows, so no slot matches it until a choice point records
    // itself.
    for (int i = 0; i < 22; i++) jj_la1[i] = -1;
  }

  /** Reinitialise. */
  public static void ReInit(InputStream stream)
  {
    // Resets input and positions only; spec, sortType and newType keep their values.
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 22; i++) jj_la1[i] = -1;
  }

  /** Constructor. */
  public cpd(cpdTokenManager tm)
  {
    if (jj_initialized_once)
    {
      System.out.println("ERROR: Second call to constructor of static parser.  You must");
      System.out.println("       either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    jj_initialized_once = true;
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 22; i++) jj_la1[i] = -1;
  }

  /** Reinitialise. */
  public void ReInit(cpdTokenManager tm)
  {
    // Replaces the token manager without touching jj_input_stream.
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 22; i++) jj_la1[i] = -1;
  }

  private static final Token jj_consume_token(int kind) throws ParseException
  {
    Token oldToken;
    // Reuses a token already fetched by a lookahead such as jj_ntk or getToken before asking the
    // token manager for a new one.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = cpdTokenManager.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind)
    {
      // Advancing the generation makes every earlier jj_la1 mark stale, so expected-kind lists
      // only cover choices tried at the current position.
      jj_gen++;
      return token;
    }
    // Restoring the old token makes the exception report the position before the mismatch, and
    // jj_kind adds the required kind to the expected list.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Peeks one token ahead, appending a fetched token to the chain so a later consume reuses it.
   */
  private static final int jj_ntk()
  {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=cpdTokenManager.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Cleared and refilled on each generateParseException call.
   */
  private static Vector jj_expentries = new Vector();
  private static int[] jj_expentry;
  /**
   * -1 means no single kind is pending for the next error report.
   */
  private static int jj_kind = -1;

  /** Generate ParseException. */
  public static final ParseException generateParseException()
  {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[82];
    for (int i = 0; i < 82; i++)
    {
      la1tokens[i] = false;
    }
    // The pending kind is reported once and then cleared, so a later error does not repeat it.
    if (jj_kind >= 0)
    {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 22; i++)
    {
      // Only choice points that failed at the current generation contribute.
      if (jj_la1[i] == jj_gen)
      {
        for (int j = 0; j < 32; j++)
        {
          if ((jj_la1_0[i] & (1<<j)) != 0)
          {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0)
          {
            la1tokens[32+j] = true;
          }
          if ((jj_la1_2[i] & (1<<j)) != 0)
          {
            la1tokens[64+j] = true;
          }
        }
      }
    }
    // Expected kinds are added in ascending order, each as a one-element sequence.
    for (int i = 0; i < 82; i++)
    {
      if (la1tokens[i])
      {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[cpd.jj_expentries.size()][];
    for (int i = 0; i < cpd.jj_expentries.size(); i++)
    {
      exptokseq[i] = (int[])cpd.jj_expentries.elementAt(i);
    }
    // The exception carries the last consumed token, the expected kinds and the shared image table
    // for its message.
    return new ParseException(token, exptokseq, cpdConstants.tokenImage);
  }

  /** Enable tracing. */
  public static final void enable_tracing()
  {
  }

  /** Disable tracing. */
  public static final void disable_tracing()
  {
  }

  /** Get the next Token. */
  public static final Token getNextToken()
  {
    // Advances without checking the kind and bumps jj_gen, which clears all pending choice marks.
    if (token.next != null) token = token.next;
    else token = token.next = cpdTokenManager.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /** Get the specific Token. */
  public static final Token getToken(int index)
  {
    // Walks index tokens ahead of the current one without moving it, fetching as needed; index 0
    // returns the current token.
    Token t = token;
    for (int i = 0; i < index; i++)
    {
      if (t.next != null) t = t.next;
      else t = t.next = cpdTokenManager.getNextToken();
    }
    return t;
  }

  /**
   * Set by either constructor and never cleared, so the guard holds for the life of the class.
   */
  private static boolean jj_initialized_once = false;
}
