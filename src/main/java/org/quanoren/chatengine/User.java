/*
 * Holds a user's name as a serializable value whose toString returns that name.
 */
package org.quanoren.chatengine;

import java.io.Serializable;

public class User implements Serializable {
	
	static final long serialVersionUID = -3629822682453945180L;
    private String _name;

    public User(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }


    public String toString() {
        return _name;
    }
}
