/*
 * A Hashtable from a clip path to its AudioClip, filled in the background by SoundLoader threads.
 * getClip returns null for a path whose loader has not yet stored a clip.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;
import java.util.Hashtable;

class SoundList extends Hashtable {
    Applet applet;
    URL baseURL;

    SoundList() {
    }

    public SoundList(URL baseURL) {
        super(5);
        this.baseURL=baseURL;
    }
    public void startLoading(String clipURL) {
        SoundLoader sL=new SoundLoader(this,baseURL,clipURL);
    }
    public AudioClip getClip(String clipURL) {
        return (AudioClip) get(clipURL);
    }
    public void putClip(AudioClip clip,String clipURL) {
        put(clipURL,clip);
    }
}
