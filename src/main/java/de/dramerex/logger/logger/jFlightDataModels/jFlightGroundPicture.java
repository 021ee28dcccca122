/*
 * Pairs a texture image with integer X and Y grid indices, loading the texture at construction
 * from a data folder under the static Path. Load and Save read and write the file name and both
 * indices as three XML objects in that order. Loading builds a new object through the constructor,
 * so the texture is read from disk again.
 */
package de.dramerex.logger.logger.jFlightDataModels;

import com.sun.j3d.utils.image.TextureLoader;

import java.beans.XMLEncoder;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.media.j3d.Texture;

public class jFlightGroundPicture {

    private String mFileName;
    private Texture mTexture;
    private int mIndexX;
    private int mIndexY;
    
    /**
     * Must be set before any instance is built, since the constructor reads it. It is concatenated
     * directly with "data", so it needs a trailing separator.
     */
    public static String Path;

    public jFlightGroundPicture(String fileName, int IndexX, int IndexY)
    {
    	String FileSeparator = System.getProperties().getProperty("file.separator");
		String AppPath=System.getProperties().getProperty("user.dir")+FileSeparator;
        mFileName = fileName;
        try
        {
        	System.out.printf("TexturePath = %s", Path + "data"+FileSeparator + mFileName);
            // If this throws, mTexture stays null and only a message naming a path under user.dir
            // is printed; the indices are still stored.
            mTexture = (new TextureLoader(Path + "data"+FileSeparator + mFileName, null).getTexture());
        }
        catch (Exception ex)
        {
        	System.out.print("ERROR Could not load Texture " + 
        	                  AppPath + "data"+FileSeparator + mFileName);
        }

        mIndexX = IndexX;
        mIndexY = IndexY;
    }

    public static jFlightGroundPicture Load(InputStream is) {
    	return Load_XML(is);
    }
    
    private static jFlightGroundPicture Load_XML(InputStream is) {
    	// Returns null when the stream yields fewer than three objects, objects of the wrong
    	// types, or any other exception.
    	jFlightGroundPicture gp = null;
        try
        {
            jFlightXMLReader xml = new jFlightXMLReader(is);
            String filename = (String)xml.readObject();
            int indexX = (Integer)xml.readObject();
            int indexY = (Integer)xml.readObject();

            gp = new jFlightGroundPicture(filename, indexX , indexY);
            
        }
        catch (Exception ex) {
        	gp = null;
        }
        
        return gp;
    }
    
    public boolean Save (FileOutputStream os) {
    	return Save_XML(os);
    }
    
    public boolean Save_XML(FileOutputStream os) {
        Boolean R = true;

        try {
        	// Writes in the same order Load_XML reads; XMLEncoder.close also closes os.
        	XMLEncoder xml = new XMLEncoder(os);
            xml.writeObject(mFileName);
            xml.writeObject(mIndexX);
            xml.writeObject(mIndexY);
            xml.close();
        }
        catch (Exception ex)
        {
        	R = false;
        }

        return R;
    }
        


    // / <summary>
    // / gets the fileName of this object
    // / </summary>
    // / <returns>filename as string</returns>
    public String getFileName() {
        return mFileName;
    }

    // / <summary>
    // / gets the Texture of this object
    // / </summary>
    // / <returns>Texture</returns>
    public Texture getTexture() {
        return mTexture;
    }

    // / <summary>
    // / gets the Index in the X direction of this object
    // / </summary>
    // / <returns>int</returns>
    public int getIndexX() {
        return mIndexX;
    }

    // / <summary>
    // / gets the Index in the Y direction of this object
    // / </summary>
    // / <returns>int</returns>
    public int getIndexY()
    {
        return mIndexY;
    }
    
}
