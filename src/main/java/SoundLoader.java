/*
 * A thread that resolves one clip path against a base URL, then loads the AudioClip at lowest
 * priority and stores it in the SoundList under that path. A malformed URL is printed and the
 * thread never starts, so that clip never appears.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;

class SoundLoader extends Thread {
    SoundList soundList;
    URL completeURL;
    String relativeURL;

    public SoundLoader(SoundList soundList,URL baseURL,String relativeURL) {
        this.soundList=soundList;
        try {
          completeURL=new URL(baseURL,relativeURL);
        } catch (MalformedURLException e) {
            System.err.println(e.getMessage());
            return;
        }
        this.relativeURL=relativeURL;
        setPriority(Thread.MIN_PRIORITY);
        start();
    }

    public void run() {
        AudioClip clip=Applet.newAudioClip(completeURL);
        soundList.putClip(clip,relativeURL);
    }
}
