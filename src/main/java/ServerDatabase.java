/*
 * A serializable bundle of connection settings: nicknames, user name and full name, two string
 * arrays, a Stack of server ports and a selected index. The constructor stores every value as
 * given, and the getters return them unchanged. No setters exist, so the values change only by
 * building a new object.
 */
import java.io.Serializable;
import java.util.Stack;

class ServerDatabase implements Serializable {

	/**
	 * Fixed value, so serialized copies stay readable after recompiling as long as the fields stay
	 * compatible.
	 */
	static final long serialVersionUID = -6146374269491731164L;
	int    listServerSize = 0;
       String nickname       = null;
       String nicknameAlt    = null;
       String username       = null;
       String fullname       = null;

       String [] sN          = null;
       String [] sD          = null;
       
       /**
        * Raw Stack with no element type, so code reading getServerPorts must cast whatever it
        * holds.
        */
       Stack serverPorts     = new Stack();
       
       int selected = 0;

       /**
        * Stores the given references. The arrays and the Stack are not copied, so later changes
        * the caller makes to them show through this object and its getters.
        */
       public ServerDatabase (
       int listServerSize,
	    String nickname,
	    String nicknameAlt,
       String username,
       String fullname,
	    String [] sN,
	    String [] sD,
       Stack serverPorts,
       int    selected)
	    {
              this.listServerSize = listServerSize;
              this.nickname     = nickname;
              this.nicknameAlt  = nicknameAlt;
              this.username     = username;
              this.fullname     = fullname;
              this.sN           = sN;
              this.sD           = sD;
              this.serverPorts  = serverPorts;
              this.selected     = selected;
	    }
       public int getListServerSize(){
              return listServerSize;
       }
       public String getNickname(){
              return nickname;
       }
       public String getNicknameAlt(){
              return nicknameAlt;
       }
       public String getUsername(){
              return username;
       }
       public String getFullname(){
              return fullname;
       }
       public String [] getSN(){
              return sN;
       }
       public String [] getSD(){
              return sD;
       }
       public Stack getServerPorts(){
              return serverPorts;
       }
       public int getSelected(){
              return selected;
       }
}
