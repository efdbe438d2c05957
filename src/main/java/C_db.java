/*
 * Saves and loads game objects with Java serialization. Local files are kept under a base path, by
 * default the saved_games folder of the working directory, and are addressed by name. Remote games
 * are written as the body of a URL request or read from its response. Every method reports failure
 * through its return value, false or null, and prints the exception to standard error; nothing is
 * thrown to the caller.
 */
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.quanoren.chatengine.ACOptionPane;

/**
 * A C_db object stores and retrieves saved DryChess chess games,
 * either as local files or through a URL.
 */

public class C_db 
{
    /**
     * Names are appended directly, so the path must end with a separator; the default does, e.g.
     * base + "saved_games" + separator + "game1".
     */
    private String path;


    public C_db()
    {
        File f = new File(System.getProperty("user.dir"));
        String slash = File.separator;

        path = f.getPath() + slash + "saved_games" + 
            slash;
    }


    public void setPath(String remotePath)
    {
        // Replaces the base path verbatim, so the caller must supply the trailing separator.
        path = remotePath;
    }


    /**
     * Returns true only when the object was written. If the file exists, force is false and the
     * user does not confirm, it returns false and leaves the file unchanged.
     */
    public boolean saveGame(Object bp, String name, boolean force)
    {
        File f = new File(path + name);

       // Check if a game with the same name is already present and a
       // forced write has not been called:
        if (f.exists() && !force) 
        {
            String replaceStr = new String("");
            int replaceResult = -1;
            replaceStr = path + name + " already exists.\n" + 
                       "Do you want to replace the existing file?";

            // The frame serves only as the owner of the confirm dialog, so that the dialog carries
            // the application icon.
            JFrame confirm = new JFrame("Replace confirmation");
            confirm.setIconImage(Toolkit.getDefaultToolkit().getImage(
                "DC_images/SCIcon.gif"));
            replaceResult = ACOptionPane.showConfirmDialog(confirm,
                replaceStr, "Replace confirmation", 
                JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes, including closing the dialog, leaves the existing file
            // untouched.
            if (replaceResult  == JOptionPane.YES_OPTION)
            {
                try 
                {
                    FileOutputStream fos = new FileOutputStream(path + name);
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    // bp must be serializable; if it is not, writeObject throws
                    // NotSerializableException, which is an IOException, so the method returns
                    // false.
                    os.writeObject(bp);
                    os.close();
                    return true;
                }
                catch (IOException e) 
                {
                    System.err.println(e);
                    System.err.println("Error writing : " + path + name);
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        else // write file: no replace confirmation necessary
        {
            try 
            {
                FileOutputStream fos = new FileOutputStream(path + name);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(bp);
                os.close();
                return true;
            }
            catch (IOException e) 
            {
                System.err.println(e);
                System.err.println("Error writing : " + path + name);
                return false;
            }
        }
    }


    /**
     * Returns null when the file is missing, cannot be read, or names a class that is not on the
     * classpath; no class filter is applied to local files.
     */
    public Object retrieveGame(String name)
    {
        String     target = path + name;
        File       f = new File(target);
        Object     c = null;


        if (f.exists()) 
        {
            try 
            {
                FileInputStream fis = new FileInputStream(target);
                ObjectInputStream is = new ObjectInputStream(fis);
                try 
                {
                    c = is.readObject();
                }
                catch (ClassNotFoundException e) {}
                is.close();
            }
            catch (IOException e) {}
        } 

        return c; // return null if game could not be retrieved
    }


    /**
     * Returns false on a malformed URL or on a failure to open, write or read the response.
     */
    public boolean saveGameRemote(Object bp, String url)
    {
        URL remote = null;
        try
        {
            remote = new URL(url);
        }
        catch (MalformedURLException e) 
        {
            System.err.println(e);
            return false;
        }
         
        URLConnection remoteConn = null;
        try
        {
            remoteConn = remote.openConnection();
        }
        catch (IOException e)
        {
            System.err.println(e);
            return false;
        }

        if (remoteConn != null)
        {
            // Required before getOutputStream; for HTTP URLs this also turns the request into a
            // POST.
            remoteConn.setDoOutput(true);
        } 

        try 
        {
            OutputStream os = remoteConn.getOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(bp);
            oos.close();
            remoteConn.getInputStream().close(); // sends the request and reads the answer
            return true;
        }
        catch (IOException e) 
        {
            System.err.println(e);
            System.err.println("Error writing : " + path + url);
            return false;
        }
    }


    /**
     * Returns null on a malformed URL, a connection or read failure, a class that cannot be found,
     * or a class the filter rejects.
     */
    public Object retrieveGameRemote(String url)
    {
        URL remote = null;
        try
        {
            remote = new URL(url);
        }
        catch (MalformedURLException e) 
        {
            System.err.println(e);
            return null;
        }
         
        URLConnection remoteConn = null;
        try
        {
            remoteConn = remote.openConnection();
        }
        catch (IOException e)
        {
            System.err.println(e);
            return null;
        }

        try 
        {
            InputStream is = remoteConn.getInputStream();
            ObjectInputStream isc = new ObjectInputStream(is);
            // only the classes of a saved game may be read from the network
            isc.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                "MovesDatabase;Universe;Unit;Piece;whitePosStack;java.util.Stack;java.util.Vector;java.awt.Dimension;java.lang.*;!*"));
            Object bp = null;
            try 
            {
                bp = isc.readObject();
                isc.close();
                return bp;
            }
            catch (ClassNotFoundException e) 
            {
                System.err.println(e);
                return null;
            }
        }
        catch (IOException e) 
        {
            System.err.println(e);
            return null;
        }
    }
}
