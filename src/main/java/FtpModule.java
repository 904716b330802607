/*
 * Runs an FTP client over a control socket and passive data sockets, to load and save a domain
 * specification shown in a Swing tree. Each command is written as a text line to the control
 * stream and is followed by reading the server's reply, whose first digit decides success. Saving
 * walks the first tree entries, passing this module to CpeTreeItem.writeOut, then appends SORT
 * lines built from the cpo vectors. Each line goes to the current data stream, or during TF export
 * to an in-memory buffer that the shared parser reads and writes out again. Loading feeds a data
 * stream to the same shared parser and its importer. connect must come before the remote
 * operations, and each transfer first sets binary type and sends PASV so that m_port holds the
 * data port.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *   Implements a subset of FTP protocol (RFC 959). <p>
 *
 *   Commands : ABOR, CWD , DELE, MKD, PASS, PASV, PORT, PWD, QUIT, RETR, RMD,
 *                   RNFR , RNTO , STOR , STOU , TYPE A, TYPE I, USER .
 *
 * @see 		java.net.ServerSocket
 */


public class FtpModule
  {
  /**
   * Reply classes, taken from the first digit of a three-digit reply code: for example, 150 is
   * preliminary and 226 is completion.
   */
  private static final int POSITIVE_PRELIMINARY_REPLY=1;
  private static final int POSITIVE_COMPLETION_REPLY=2;
  private static final int POSITIVE_INTERMEDIATE_REPLY=3;
  private static final int TRANSIENT_NEGATIVE_REPLY=4;
  private static final int PERMANENT_NEGATIVE_REPLY=5;

  /**
   * Sort member lists, created fresh by writeDomainToFile, read by writeSortInfo, and set back to
   * null after each write.
   */
  Vector cpo_plan;
  Vector cpo_process;
  Vector cpo_activity_spec;
  Vector cpo_action;
  Vector cpo_start;
  Vector cpo_finish;
  Vector cpo_begin;
  Vector cpo_end;
  Vector cpo_timepoint;
  Vector cpo_ordering_c;
  Vector cpo_input_c;
  Vector cpo_output_c;
  Vector cpo_resource_c;
  Vector cpo_include_c;
  Vector cpo_annot_c;
  Vector cpo_unit;
  Vector cpo_var;

  /**
   * While true, writeRemoteFile sends its lines to tfOutputStream instead of m_outdataport.
   */
  private boolean tfExport=false;
  /**
   * Connection states; the remote commands run only in CONNECTED, and connect and disconnect
   * switch between the two.
   */
  private static final int IDLE=1;
  private static final int CONNECTED=2;
  /**
   * Data port parsed from the last PASV reply; getFile and sendFile open their data socket on it.
   */
  private Integer m_port=null;
  private int State=IDLE;
  /**
   * Destination of writeRemoteFile outside TF export; it is set only for the length of one send
   * and is null otherwise.
   */
  private OutputStream m_outdataport = null;
  private Socket controlSocket=null;
  private DataInputStream controlInputStream=null;
  private PrintStream controlOutputStream=null;
  /**
   * Buffer that collects the domain text during TF export before it is parsed again.
   */
  private ByteArrayOutputStream tfOutputStream=null;

  public CpeProcessPanel m_frame = null;
  public JTree tree = null;
  private int m_frameCount=0;

  public FtpModule(JTree tree) 
    {
    super();
    // The tree's root is where writeDomainEntries starts its walk.
    this.tree=tree;
    }
  /**
   *   Calculate the parameter of the PORT-command.
   *
   *   @param  server  serversocket for the dataport
   *   @return the parameter for the PORT-command
   */

  public String calcPortCmdParameter(ServerSocket server) 
    {
    // The local port is split into a high and a low byte; for example, 5001 = 19*256+137 gives
    // "19,137".
    int port=server.getLocalPort();
    InetAddress host;
    try
      {
      host=InetAddress.getLocalHost();
      }
    catch (UnknownHostException e)
      {
      // With no local address there is nothing to build, so the caller gets an empty parameter.
      return "";
      }
    byte[] addr=host.getAddress();
    short[] val=new short[4];
    for (int i=0;i<=3;i++)
      {
        // Java bytes are signed, so an octet such as 192 reads as -64; adding 256 restores 192.
        val[i]=addr[i];
        if (val[i]<0) val[i]=(short)(256+val[i]);
      }
    // Gives the six comma-separated numbers h1,h2,h3,h4,p1,p2, where the port is p1*256+p2.
    String parameter=new String(val[0] +","+
                                val[1] +","+
                                val[2] +","+
                                val[3] +","+
                                ((port&0xFF00)>>8) +","+
                                (port&0xFF));
    return parameter;
    }
  /**
   *   Change the current directory on the remote server.
   *   <b>(FTP-command CWD)</b>
   */

  public boolean chdir(String path)
    {
    if (State==CONNECTED)
      {
      // println adds the platform line separator after the "\r", so with a "\n" separator the
      // command ends in CR LF.
      String cmd = new String("CWD "+path+"\r");
      printText(cmd);
      controlOutputStream.println(cmd);
      // Only a 2xx reply counts as success; when not connected, false is returned without sending
      // anything.
      if (checkResponse()==POSITIVE_COMPLETION_REPLY) 
        return true;
      }
    return false;
    }
  /**
   *   Check response from server and print the message.
   *   @return    answer from the server
   */

  public int checkResponse()
    {
    boolean done;
    String response;

    // A reply can span several lines; lines such as "230-Welcome" are printed and skipped until a
    // line of three digits and a space, such as "230 Logged in", ends it.
    do
      {
      try
        {
        response=controlInputStream.readLine();
        // a closed control connection reads as null and is handled as a read error
        if (response==null) throw new EOFException();
        }
      catch (IOException e)
        {
        // A return of 0 matches no reply class, so every caller comparing against a class treats a
        // read failure as failure.
        printText("ERR Error getting response from controlport!");
        return(0);
        }
      printText(response);
      done=response.length()>3&&
           Character.isDigit(response.charAt(0))&&
           Character.isDigit(response.charAt(1))&&
           Character.isDigit(response.charAt(2))&&
           (response.charAt(3) == ' ');
      }
    while (!done);
    // Only the first digit is returned: "230 Logged in" yields 2.
    return(Integer.parseInt(response.substring(0,1)));
    }
  /**
   *   Check response (PASV) from server and print the message.
   *   The portnumber will be registered in the object.
   *   @return    answer from the server
   */

  public int checkResponsePasv()
    {
    String response;
    boolean done;
    StringTokenizer tokenizer;
    String keyword;
    Integer value1 = null;
    Integer value2 = null;
    int port = 0;

    do
      {
      try
        {
        response=controlInputStream.readLine();
        if (response==null) throw new EOFException();
        // Splitting on commas and parentheses turns "227 Entering Passive Mode
        // (192,168,1,2,19,137)" into the text before the parenthesis, then 192, 168, 1, 2, 19 and
        // 137. Tokens 5 and 6 are then 19 and 137, giving port 19*256+137 = 5001.
        tokenizer=new StringTokenizer(response,",()");
        int i=0;
        for (Enumeration d=tokenizer;d.hasMoreElements();)
          {
          keyword=(String)d.nextElement();
          if (i==5)
            value1=new Integer(keyword);
          else
            if (i==6)
              {
              value2=new Integer(keyword);
              port=value1.intValue()*256+value2.intValue();
              }
          i++;
          }
        // m_port is reassigned for every line read, so the value from the line that ends the reply
        // is the one that stays; a line without those tokens leaves port at 0.
        m_port=new Integer(port);
        printText("Pasv port: "+m_port);
        }
      catch (IOException e)
        {
        printText("ERR Error getting response from controlport!");
        return(0);
        }
      printText(response);
      done=response.length()>3&&
           Character.isDigit(response.charAt(0))&&
           Character.isDigit(response.charAt(1))&&
           Character.isDigit(response.charAt(2))&&
          (response.charAt(3) == ' ');
      }
    while (!done);
    // The reply class is returned like checkResponse, but the caller mainly uses the port stored
    // as a side effect.
    return(Integer.parseInt(response.substring(0,1)));
    }
  /**
   *   Establish a TCP-connection with the server.
   *
   *   @param  hostname  host to connect to
   *   @return  true if connection was established
   */

  public boolean connect(String hostname)
    {
    // An existing session is closed with QUIT before a new one opens, so only one control
    // connection is held at a time.
    if (State==CONNECTED) disconnect();

    try
      {
      // The control connection always uses port 21.
      controlSocket=new Socket(hostname,21);
      controlInputStream=new DataInputStream(controlSocket.getInputStream());
      controlOutputStream=new PrintStream(controlSocket.getOutputStream());
      State=CONNECTED;
      }
    catch (UnknownHostException e)
      {
      printText("ERR Don't know about host: "+hostname);
      return false;
      }
    catch (IOException e)
      {
      printText("ERR Couldn't get I/O for the connection to: "+hostname);
      return false;
      }
   // The server greeting is read so that the next command's reply is not mixed with it; its code
   // is not checked, so true means only that the socket opened.
   checkResponse();
   return true;
   }
  /**
   *   Delete a file on the remote server.
   *   <b>(FTP-command DELE)</b>
   */

  public void delete(String filename)
    {
    if (State==CONNECTED)
      {
      String cmd=new String("DELE "+filename+"\r");
      printText(cmd);
      controlOutputStream.println(cmd);
      // The reply is read to keep the control stream in step, but its result is dropped.
      checkResponse();
      }
    }
  /**
   *   Disconnect from the TCP-connection.
   *   <b>(FTP-command QUIT)</b>
   *
   *   @return  true if close was successful
   */

  public boolean disconnect()
    {
    // Nothing is sent if any of the three stream objects is missing; true is returned in that case
    // too.
    if ((controlSocket!=null)&&
        (controlOutputStream!=null)&&
        (controlInputStream!=null))
      {
      try
        {
        String quitcmd=new String("QUIT\r");
        printText(quitcmd);
        controlOutputStream.println(quitcmd);
        // The QUIT reply is read before closing, so the server's goodbye is consumed rather than
        // left unread.
        checkResponse();
        controlOutputStream.close();
        controlInputStream.close();
        controlSocket.close();
        State=IDLE;
        }
      catch (IOException e)
        {
        printText("ERR I/O failed while closing connection!");
        return false;
        }
      }
      return true;
    }
  /**
   *   Export Cp-domain to TF
   */

  private void exportDomainToFile(String filename) 
    {
    Cpe.sharedInstance().displayMessage("Translating to TF");

    // Both the flag and a new buffer are set before writing, so writeDomainToFile's lines are
    // captured in memory and not sent to the data port.
    tfExport=true;
    tfOutputStream=new ByteArrayOutputStream();
    writeDomainToFile(filename);
    // Cpe's own tfExport flag stays set across the parse and writeOut below and is cleared after
    // them.
    Cpe.sharedInstance().tfExport=true;
    Cpe.sharedInstance().cpdParse.spec.reset();
    // The captured text becomes the parser's input after the parser's spec has been cleared.
    Cpe.sharedInstance().cpdParse.ReInit(new ByteArrayInputStream(tfOutputStream.toByteArray()));
    try
      {
      Cpe.sharedInstance().cpdParse.CompilationUnit();
      } 
    catch(ParseException e) 
      {
      Cpe.sharedInstance().displayMessage("Error! "+e.getMessage());
      }
    catch(TokenMgrError e) 
      {
      Cpe.sharedInstance().displayMessage("Error! "+e.getMessage());
      }
    // writeOut runs even after a parse error, so whatever the parser holds at that point is
    // written to the current data stream.
    Cpe.sharedInstance().cpdParse.writeOut(new PrintStream(m_outdataport));
    Cpe.sharedInstance().tfExport=false;
    tfExport=false;    
    }
  /**
   *   Returns the current directory on the remote server.
   *   <b>(FTP-command PWD)</b>
   *
   *   @return the path of the current directory
   */

  public String getCurrentDir()
    {
    String result = "";
    if (State==CONNECTED)
      {
      printText("PWD");
      // PWD is sent without the State check used elsewhere being repeated, because it sits inside
      // the CONNECTED branch.
      controlOutputStream.println("PWD\r");
      String response;
      boolean done;
      do
        {
        try { response=controlInputStream.readLine(); if (response==null) throw new EOFException(); }
        catch (IOException e)
          {
          printText("ERR Error getting reply from controlport!");
          return "";
          }
          printText(response);
          done=response.length()>3&&
               Character.isDigit(response.charAt(0))&&
               Character.isDigit(response.charAt(1))&&
               Character.isDigit(response.charAt(2))&&
               (response.charAt(3)==' ');
        }
      while (!done);
      // The path is the second whitespace token with its first and last characters removed: for
      // 257 "/home/user" is current directory, the token "/home/user" with its quotes becomes
      // /home/user.
      StringTokenizer tk = new StringTokenizer(response);
      String token;
      int i = 0;
      // The loop stops as soon as result is non-empty, so later tokens are ignored.
      while (tk.hasMoreTokens() && result.equals(""))
        {
        token = tk.nextToken();
        i++;
        if (i == 2)
          result = new String(token.substring(1,token.length()-1));
        }
      }
    return result;
    }
  /**
   *   Reads a specification from a file from the Ftp-server
   *   through a passive data connection.
   *   @return <code>true</code> if read was successful
   */

  public boolean getFile(String filename)
    {
    DataInputStream datainputstream = null;
    Socket dataport=null;
    // Binary type is set so the specification's bytes pass unchanged; PASV then makes the server
    // open a port, which checkResponsePasv stores in m_port.
    setType("BINARY");
    String cmd="PASV\r";
    printText(cmd);
    controlOutputStream.println(cmd);
    checkResponsePasv();

    try
      {
      // The data socket connects to Cpe's hostName, not to an address parsed from the PASV reply.
      dataport=new Socket(Cpe.sharedInstance().hostName,m_port.intValue());
      datainputstream=new DataInputStream(dataport.getInputStream());
      }
    catch (UnknownHostException e)
      {
      printText("ERR Don't know about host: "+Cpe.sharedInstance().hostName);
      return false;
      }
    catch (IOException e)
      {
      printText("ERR Couldn't get I/O for the connection to: "+Cpe.sharedInstance().hostName);
      return false;
      }
    cmd="RETR "+filename+"\r";
    printText(cmd);
    controlOutputStream.println(cmd);
    // A 1xx reply, such as 150, means the server has started sending on the data connection.
    if (checkResponse()==POSITIVE_PRELIMINARY_REPLY)
      {
      int retval=0;
      try // try to read the dataport
        {
        Cpe.sharedInstance().displayMessage("Reading specification from file "+filename+" ...");
        // The whole stream is parsed before the completion reply is read, since the server sends
        // that reply only after the data has gone.
        parseAndLoad(datainputstream);

        // The completion reply (for example 226) decides the result returned below.
        retval=checkResponse();

        datainputstream.close();
        dataport.close();
        }
          catch(IOException e)
          {
          printText("ERR "+e.toString());
          Cpe.sharedInstance().displayMessage("ERR "+e.toString());
          return false;
          }
        Cpe.sharedInstance().displayMessage("Read completed!");
        return (retval==POSITIVE_COMPLETION_REPLY);
      }
    else
      {
      printText("ERR while trying to get file.");
      Cpe.sharedInstance().displayMessage("Err while trying to get the file.");
      return false;
      }
    }
  /**
   *   Reads a specification from the given input stream.
   *   @return    true if the operation was successful
   */

  public boolean getFileLocal(String filename,InputStream is)
    {
    DataInputStream datainputstream=null;

    Cpe.sharedInstance().displayMessage("Reading specification from file "+filename+" ...");
    try // try to read the port
      {
      // Parse errors are reported inside parseAndLoad and do not reach this catch, so true can
      // follow a failed parse.
      datainputstream=new DataInputStream(is);
      parseAndLoad(datainputstream);
      }
    catch(Exception e)
      { 
      printText("ERR "+e.toString());
      Cpe.sharedInstance().displayMessage("ERR "+e.toString());
      return false;
      }
    Cpe.sharedInstance().displayMessage("Read completed!");
    return true;
    }
  /**
   *   Establish a login connection.
   *   <b>(FTP-command USER, PASS)</b>
   *
   *   @param  username  username for the login
   *   @param  password  password for the login
   *   @return true if login was successful
   */

  public boolean login(String username,String password)
    {
    if (State==CONNECTED)
      {
      String cmd=new String("USER "+username+"\r");
      printText(cmd);
      controlOutputStream.println(cmd);
      // USER must get a 3xx reply (the server wants a password) before PASS is sent; any other
      // reply ends the login as failed.
      if (checkResponse()==POSITIVE_INTERMEDIATE_REPLY)
        {
        cmd=new String("PASS "+password+"\r");
        // The password is masked in the debug output but sent in full on the control connection.
        printText("PASS xxxxxx");
        controlOutputStream.println(cmd);
        if (checkResponse()==POSITIVE_COMPLETION_REPLY)
          {
          return true;
          }
        }
      }
    return false;
    }
  /**
   *   Create a directory on the remote server.
   *   <b>(FTP-command MKD)</b>
   */

  public void mkdir(String path)
    {
    if (State==CONNECTED)
      {
      String cmd=new String("MKD "+path+"\r");
      printText(cmd);
      controlOutputStream.println(cmd);
      checkResponse();
      }
    }
  /**
   *   Parse and load a CP domain
   */

  private void parseAndLoad(DataInputStream datainputstream) 
    {
    // The parser's spec is cleared first so that the new load does not merge with earlier content.
    Cpe.sharedInstance().cpdParse.spec.reset();
    Cpe.sharedInstance().cpdParse.ReInit(datainputstream);
    try
      {
      Cpe.sharedInstance().cpdParse.CompilationUnit();
      } 
    catch(ParseException e) 
      {
      Cpe.sharedInstance().displayMessage("Error! "+e.getMessage());
      }
    catch(TokenMgrError e) 
      {
      Cpe.sharedInstance().displayMessage("Error! "+e.getMessage());
      }
    catch(Exception e) 
      {
      Cpe.sharedInstance().displayMessage("Error! "+e.getMessage());
      }
    // importer runs even after a parse error, loading whatever part of the input the parser
    // accepted.
    Cpe.sharedInstance().cpdParse.importer();
    }
  /**
   *   Prints message on the <code>System.out</code> stream if the <code>debugFlag</code>
   *   in Cpe is true.
   *
   *   @param  line    message which should be printed out
   */

  private void printText(String line)
    {
    // Every trace message, including the commands sent and the replies received, goes through
    // here, so turning off debugFlag silences all of them.
    if (Cpe.sharedInstance().debugFlag) System.out.println(line);
    }
  /**
   *   Rename a file on the remote server.
   *   <b>(FTP-command RNFR , RNTO)</b>
   */

  public void rename(String oldname,String newname)
    {
    if (State==CONNECTED)
      {
      String cmd=new String("RNFR "+oldname+"\r");
      printText(cmd);
      controlOutputStream.println(cmd);
      // RNTO is sent only after a 3xx reply to RNFR; otherwise ABOR is sent and its reply is read
      // so the control stream stays in step.
      if (checkResponse()==POSITIVE_INTERMEDIATE_REPLY)
        {
        cmd=new String("RNTO "+newname+"\r");
        printText(cmd);
        controlOutputStream.println(cmd);
        checkResponse();
        }
      else
        {
        controlOutputStream.println("ABOR\r");
        checkResponse();
        }
      }
    }
  /**
   *   Remove a directory on the remote server.
   *   <b>(FTP-command RMD)</b>
   */

  public void rmdir(String path)
    {
    if (State==CONNECTED)
      {
      String cmd=new String("RMD "+path+"\r");
      printText(cmd);
      controlOutputStream.println(cmd);
      checkResponse();
      }
    }
  /**
   *   Write or send the specification to a seperate file, which is transfered
   *   to the Ftp-server. <code>STOR</code> or <code>STOU</code> specifies whether
   *   an existing file should be
   *   overwritten or a new file created.
   *   @param mode <code>'E'</code> exports the domain to TF
   *   @param cpdFlag <code>boolean</code> use store instead of store unique
   *   @return <strong>true</strong> if the transfer completed ok
   */

  public boolean sendFile(char mode,boolean cpdFlag,String path)
    {
    Socket dataport=null;
    OutputStream dataoutputstream=null;
    if (State!=CONNECTED)
      {
        printText("ERR Not connected, unable to send file!");
        return false;
      }

    // The order TYPE I, PASV, data socket, then STOR or STOU is needed, because the server listens
    // on the passive port only after PASV.
    setType("BINARY");
    String cmd="PASV\r";
    printText(cmd);
    controlOutputStream.println(cmd);
    checkResponsePasv();

    try
      {
      dataport=new Socket(Cpe.sharedInstance().hostName,m_port.intValue());
      dataoutputstream = new DataOutputStream(dataport.getOutputStream());
      }
    catch (UnknownHostException e)
      {
      printText("ERR Don't know about host: "+Cpe.sharedInstance().hostName);
      return false;
      }
    catch (IOException e)
      {
      printText("ERR Couldn't get I/O for the connection to: "+Cpe.sharedInstance().hostName);
      return false;
      }

    // cpdFlag true gives STOR, which overwrites path; false gives STOU, which asks the server for
    // a unique name.
    if (cpdFlag)
      cmd="STOR "+path+"\r";
    else
      cmd="STOU "+path+"\r";

    controlOutputStream.println(cmd);
    printText(cmd);

    if (checkResponse()==POSITIVE_PRELIMINARY_REPLY)
      {
      try
        {
        // The data stream is held in m_outdataport only while the domain is written, because
        // writeRemoteFile reads it from there.
        m_outdataport = dataoutputstream;
        if (mode=='E')
          {
          exportDomainToFile(path);
          }
        else
          {
          writeDomainToFile(path);
          }
        m_outdataport=null;
        // Closing the data socket ends the transfer, and only then is the completion reply read to
        // decide the result.
        dataoutputstream.close();
        dataport.close();
	return (checkResponse()==POSITIVE_COMPLETION_REPLY);
        }
      catch(IOException e)
        {
        printText("ERR "+e.toString());
        return false;
        }
      }
     else
        {
        printText("ERR while trying to send file.");
        try
          {
          // The data socket was already opened after PASV, so it is closed here when the server
          // refuses the store command.
          dataport.close();
          }
        catch(IOException e)
          {
          printText("ERR closing server socket.");
          }
        return false;
        }
    }
  /**
   *   Send CP plan description to local PrintStream
   */

  public boolean sendFileLocal(char mode,String path,OutputStream os) 
    {
    try 
      {
      // The same write path as sendFile is used, but it goes to a caller-supplied stream that this
      // method neither opens nor closes.
      m_outdataport = os;
      if (mode=='E') 
        {
        exportDomainToFile(path);
        }
      else 
        {
        writeDomainToFile(path);
        }
      m_outdataport = null;
      }
    catch(Exception e)
      { 
      printText("ERR "+e.toString());
      return false;
      }
    return true;
    }
  /**
   *   This method should send PORT-command to the server.
   *
   *   @param  server  serversocket which accepts the dataport-connection
   */

  public void setPort(ServerSocket server)
    {
    if (State==CONNECTED)
      {
      // The server is told to connect back to the address and port built from the given
      // ServerSocket.
      String cmd=new String("PORT "+calcPortCmdParameter(server)+"\r");
      printText(cmd);
      controlOutputStream.println(cmd);
      checkResponse();
      }
    }
  /**
   *   Set the TYPE to A (ASCII) or I (IMAGE/BINARY).
   *   <b>(FTP-command TYPE A, TYPE I)</b>
   */

  public void setType(String typetoset)
    {
    if (State==CONNECTED)
      {
    // Any value other than "ASCII", including "BINARY", selects TYPE I.
    if(typetoset.equals("ASCII"))
       {
       controlOutputStream.println("TYPE A\r");
       printText("TYPE A");
       checkResponse();
       }
    else
       {
       controlOutputStream.println("TYPE I\r");
       printText("TYPE I");
       checkResponse();
       }
     }
    }
  /**
   *   Writes a function line of the form :
   *   <code>name(id1,id2)</code>
   */

  public void write2Relation(String name,String id1,String id2)
    {
    writeRemoteFile(name+"("+id1+","+id2+")");
    }
  /**
   *   Writes a function line of the form :
   *   <code>name(id1,id2,timepoint)</code>
   */

  public void write3Relation(String name,String id1,String id2,int timepoint)
    {
    // The timepoint is written in decimal: write3Relation("r","a","b",5) writes r(a,b,5).
    writeRemoteFile(name+"("+id1+","+id2+","+(new Integer(timepoint)).toString()+")");
    }
  /**
   *   Writes out the first four entries of the domain tree, breadth first.
   */

  private void writeDomainEntries() 
    {
    DefaultMutableTreeNode treeNode;
    CpeTreeItem node;
    int i = 0;
    // The walk is breadth first from the root and stops after four nodes, counting the root
    // itself, so deeper or later nodes are not visited here.
    for (Enumeration domainEnum = ((DefaultMutableTreeNode)tree.getModel().getRoot()).breadthFirstEnumeration(); domainEnum.hasMoreElements() && i < 4; i++)
      {
      treeNode = (DefaultMutableTreeNode)domainEnum.nextElement();
      // Every node's user object must be a CpeTreeItem, or the cast throws ClassCastException.
      node = (CpeTreeItem)treeNode.getUserObject(); 
      node.writeOut(this,treeNode);
      }
     
    return;
    }
  /**
   *   Write a CpeDataStore to a destination file.
   */

  private void writeDomainToFile(String dataStoreFile) 
    {
    Cpe.sharedInstance().displayMessage("Writing specification to file "+dataStoreFile+" ...");
    // setWait is paired with setNormal at the end; an exception thrown between them skips
    // setNormal.
    Cpe.sharedInstance().setWait();

    // The vectors are created fresh before the entries are written, because writeSortInfo reads
    // them after writeDomainEntries and needs them non-null.
    cpo_plan = new Vector();
    cpo_process = new Vector();
    cpo_activity_spec = new Vector();
    cpo_action = new Vector();
    cpo_start = new Vector();
    cpo_finish = new Vector();
    cpo_begin = new Vector();
    cpo_end = new Vector();
    cpo_timepoint = new Vector();
    cpo_ordering_c = new Vector();
    cpo_input_c = new Vector();
    cpo_output_c = new Vector();
    cpo_resource_c = new Vector();
    cpo_include_c = new Vector();
    cpo_annot_c = new Vector();
    cpo_unit = new Vector();
    cpo_var = new Vector();
    writeRemoteFile("//Common Domain Editor, version 1.0, ACME, 1998");
    writeRemoteFile("//Date: " + (new Date()));
    writeRemoteFile("//File: "+dataStoreFile);
    writeRemoteFile("//java.version: "+System.getProperty("java.version"));
    writeRemoteFile("//java.vendor: "+System.getProperty("java.vendor"));
    writeRemoteFile("//java.class.version: "+System.getProperty("java.class.version"));
    writeRemoteFile("//os.name: "+System.getProperty("os.name"));
    writeRemoteFile("//os.arch: "+System.getProperty("os.arch"));
    writeRemoteFile("//os.version: "+System.getProperty("os.version"));
    writeRemoteFile("//------------");
    writeDomainEntries(); 
    writeSortInfo();
    writeRemoteFile("//------------");
    writeRemoteFile("//End");
    
    // After the write, the vectors are released until the next write creates them again.
    cpo_plan = null;
    cpo_process = null;
    cpo_activity_spec = null;
    cpo_action = null;
    cpo_start = null;
    cpo_finish = null;
    cpo_begin = null;
    cpo_end = null;
    cpo_timepoint = null;
    cpo_ordering_c = null;
    cpo_input_c = null;
    cpo_output_c = null;
    cpo_resource_c = null;
    cpo_include_c = null;
    cpo_annot_c = null;
    cpo_unit = null;
    cpo_var = null;
    
    Cpe.sharedInstance().displayMessage("Save completed!");
    Cpe.sharedInstance().setNormal();
    }
  /**
   *   Writes a function line of the form :
   *   <code>name(id1)=value</code>
   */

  public void writeFunction(String name,String id1,String value)
    {
    // For example, writeFunction("f","a","3") writes f(a)=3.
    writeRemoteFile(name+"("+id1+")="+value);
    }
  /**
   *   Writes a function line of the form :
   *   <code>name(id1)="value"</code>
   */

  public void writeFunctionStr(String name,String id1,String value)
    {
    // The value is wrapped in double quotes: writeFunctionStr("n","a","x") writes n(a)="x".
    writeRemoteFile(name+"("+id1+")"+"="+"\""+value+"\"");
    }
  /**
   *   Writes a line to the output stream.
   *   @param   s   string to write to the dataport
   */

  public void writeRemoteFile(String s)
    {
    byte[] dbuf=new byte[1024];
    int len;
    String data="";

    // Every call writes one line ending in "\n"; getBytes uses the platform default charset.
    data=s+'\n';
    dbuf=data.getBytes();
    len=dbuf.length;
    try
      {
      // The target is chosen per line from tfExport, so the flag must not change while a single
      // domain is being written.
      if (tfExport) 
        tfOutputStream.write(dbuf,0,len);
      else
        m_outdataport.write(dbuf,0,len);
      }
    catch(IOException e)
      { printText("ERR with writeRemoteFile"); }
    }

  private void writeSingleProcess(CpeProcessPanel frm) 
    {
    }
  /**
   *   Write/store the sorting information.
   */

  private void writeSortInfo() 
    {
    int cnt0 = 0; 
    String list0 = "";
    // Each vector is joined with commas into one SORT line; for example, a plan vector holding p1
    // and p2 gives SORT cpo-plan={p1,p2}, and an empty vector gives {}.
    for (Enumeration e = cpo_plan.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-plan={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_process.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-process={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_activity_spec.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-activity-specification={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_action.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-action={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_start.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-start={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_finish.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-finish={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_begin.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-begin={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_end.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-end={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_timepoint.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-timepoint={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_ordering_c.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-ordering-constraint={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_input_c.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-input-constraint={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_output_c.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-output-constraint={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_resource_c.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-resource-constraint={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    // cpo_unit is written under the sort name cpo-resource-unit.
    for (Enumeration e = cpo_unit.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-resource-unit={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    // cpo_var is written under cpo-entity-variable, before the include and annotation sorts.
    for (Enumeration e = cpo_var.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-entity-variable={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_include_c.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-include-constraint={"+list0+"}");
    cnt0 = 0;
    list0 = "";
    for (Enumeration e = cpo_annot_c.elements();e.hasMoreElements();) 
      {
      String val = (String)e.nextElement();
      if (cnt0==0) 
        list0 = val;
      else
        list0+=","+val;
      cnt0++;
      }
    writeRemoteFile("SORT cpo-annotation-constraint={"+list0+"}");
    }
  }
