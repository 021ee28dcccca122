/*
 * Holds one airfield's geographic bounds, origin, altitude, correction offsets and its list of
 * ground pictures, kept as a process-wide single instance. A loader reads an XML stream in a fixed
 * order (a name, nine numbers, then the picture list) and builds the object, while Save writes the
 * same sequence with XMLEncoder. The getInstance overloads load only while no instance exists, so
 * the first successful load wins. The size and origin methods turn the south-west, north-east and
 * origin coordinates into plane coordinates through jFlightGPSCoordinateTransformation.
 */
package de.dramerex.logger.logger.jFlightDataModels;

import java.awt.Point;
import java.beans.DefaultPersistenceDelegate;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

public class jFlightAirfield
{
	/*
	 * This Class stores the Data, needed for an Airfield
	 * only Images from this Field can be shown in the Plot 
	 * its designed as singleton to have a global access, it must be initialized with one of the getInstance() Methods
	 * 
	 */
 
	
	private static jFlightAirfield mAirfieldInstance;	
	private String mName;
	private double mAltitude; 
	/**
	 * The south latitude and west longitude form one corner of the ground picture area, and the
	 * north latitude and east longitude form the opposite corner.
	 */
	private double mLatitudeNorth;
	private double mLatitudeSouth;
	private double mLatitudeOrigin;
	private double mLongitudeWest;
	private double mLongitudeEast;
	private double mLongitudeOrigin;
	/**
	 * Both offsets are passed to every coordinate conversion and are also added directly to the
	 * result of getGroundPictureOrigin.
	 */
	private double mCorrectionDisplacementXlat;
	private double mCorrectionDisplacementYlon;
	/**
	 * No two entries share the same indexX and indexY pair, because addGroundPicture rejects such
	 * duplicates.
	 */
	private List<jFlightGroundPicture> mGroundPictureList;
	
	private jFlightAirfield(String name, double altitude, double lattitudeNorth, double lattitudeSouth, double lattitudeOrigin, 
						   double longitudeWest, double longitudeEast, double longitudeOrigin, 
						   double correctionDisplacementXlat, double correctionDisplacementYlon)
	{
		mName=name;
		mAltitude = altitude;
		mLatitudeNorth = lattitudeNorth;
		mLatitudeSouth  = lattitudeSouth;
		mLatitudeOrigin   =  lattitudeOrigin;
		mLongitudeWest  = longitudeWest;
		mLongitudeEast  = longitudeEast;
		mLongitudeOrigin   = longitudeOrigin;
		mCorrectionDisplacementXlat = correctionDisplacementXlat;
		mCorrectionDisplacementYlon = correctionDisplacementYlon;
		
		mGroundPictureList = new LinkedList<jFlightGroundPicture>();
		
	}
	
	/**
	 * Returns null until one of the loading overloads has succeeded.
	 */
	static public jFlightAirfield getInstance()
	{
		return mAirfieldInstance;
	}
	
	static public jFlightAirfield getInstance(String FileName)
	{
		// Once an instance exists, the file name is ignored; if loading fails the instance stays
		// null, so a later call tries again.
		if (mAirfieldInstance==null)
			mAirfieldInstance  = Load(FileName);
		return mAirfieldInstance;
	}
	
	static public jFlightAirfield getInstance(InputStream is)
	{
		if (mAirfieldInstance==null)
			mAirfieldInstance  = Load(is);
		return mAirfieldInstance;
	}
	
	/**
	 * Returns a new object without touching the singleton, and returns null on any read error.
	 */
	public static jFlightAirfield Load(String FileName)
	{
		jFlightAirfield a;
		try
		{
		FileInputStream fis = new FileInputStream(FileName);
			a = Load(fis);
			fis.close();
		}
		catch (IOException e)
		{
			System.out.println("Error while reading Airfield-File: " + e);
			a = null;
		}
		
		return a;
		
	}
	
	private static jFlightAirfield Load(InputStream is)
	{
		return Load_XML(is);
	}
	
	/**
	 * The read order must match the write order in Save(FileOutputStream) exactly. Any exception,
	 * such as a bad number, a wrong cast or a missing element, makes the result null.
	 */
	private static jFlightAirfield Load_XML(InputStream is)
	{
		jFlightAirfield airfield;
		    try
			{
		    	jFlightXMLReader xml = new jFlightXMLReader(is);
		    	
		    	String name = (String) xml.readObject();
		    	// Converting through toString and Double.valueOf accepts any object whose text is
		    	// a number, not just a Double.
		    	double altitude = Double.valueOf(xml.readObject().toString());
		    	double latitudeNorth = Double.valueOf(xml.readObject().toString());
		    	double latitudeSouth = Double.valueOf(xml.readObject().toString());
		    	double latitudeOrigin = Double.valueOf(xml.readObject().toString());
		    	double longitudeWest = Double.valueOf(xml.readObject().toString());
		    	double longitudeEast = Double.valueOf(xml.readObject().toString());
		    	double longitudeOrigin = Double.valueOf(xml.readObject().toString());
		    	double correctionDisplacementX = Double.valueOf(xml.readObject().toString());
		    	double correctionDisplacementY = Double.valueOf(xml.readObject().toString());

		    	airfield = new jFlightAirfield(name, altitude,latitudeNorth, latitudeSouth, latitudeOrigin,
		    			longitudeWest, longitudeEast, longitudeOrigin,
		    			correctionDisplacementX,correctionDisplacementY);
		    	
		    	
		    	// Entries are added one by one, so a picture whose grid indices repeat an earlier
		    	// one is silently dropped.
		    	List<jFlightGroundPicture> GroundPictureList = (List<jFlightGroundPicture>) xml.readObject();
		    	int i;
		    	for (i=0;i<GroundPictureList.size();i++)
		    	{
		    		airfield.addGroundPicture(GroundPictureList.get(i));
		    	}
		    	
		    	
			 xml.close();
			}
		    catch (Exception e)
			{
		    	System.out.println("Error while reading Airfield-File: " + e);
		    	airfield = null;
			}
		return airfield;
	}
	
	public static jFlightAirfield LoadDialog()
	{
		String FileSeparator = System.getProperties().getProperty("file.separator");
		String AppPath = System.getProperties().getProperty("user.dir");
		AppPath = AppPath+FileSeparator;
		return LoadDialog(AppPath);
	}
	
	public static jFlightAirfield LoadDialog(String Path)
	{
		// This is a static field, so the chosen directory applies to all ground pictures, and it
		// is set even when the dialog is cancelled.
		jFlightGroundPicture.Path=Path;
		System.out.printf("jFlightAirfieldApppath=%s\n", Path);
		Point p = new Point();
		JFileChooser fileChooser = new JFileChooser("Choose Airfield");
		fileChooser.setDialogTitle("Load Airfield");
		// Reads the chooser's current position and shifts it 100 pixels down.
		fileChooser.getLocation(p);
		fileChooser.setLocation(p.x, p.y+100);

		File dir = new File(Path);
		fileChooser.setCurrentDirectory(dir);
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("Airfield Files", "airfield")); 
		// With the accept-all filter turned off, only files ending in .airfield can be chosen.
		fileChooser.setAcceptAllFileFilterUsed(false);
		
		int ret=fileChooser.showOpenDialog(null);
		String filename;
		if (ret==JFileChooser.APPROVE_OPTION)
			{ 
			  filename = fileChooser.getSelectedFile().getAbsolutePath();
			  return Load(filename);
			}
		// Returns null on cancel or error; a failed load returns null through Load instead.
		return null;
	}
	
	/**
	 * Returns false if the file cannot be opened or closed; an encoding failure comes back as
	 * false from the stream overload.
	 */
	public boolean Save(String FileName)
	{
		try
		{
			FileOutputStream fos = new FileOutputStream(FileName);
			boolean R = Save(fos);
			fos.close();
			return R;
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	public boolean Save(FileOutputStream os)
	{
		boolean R=true;
		try
		{
			XMLEncoder xml = new XMLEncoder(os);
			xml.writeObject(mName);
			xml.writeObject(mAltitude);
			xml.writeObject(mLatitudeNorth);
			xml.writeObject(mLatitudeSouth);
			xml.writeObject(mLatitudeOrigin);
			xml.writeObject(mLongitudeWest);
			xml.writeObject(mLongitudeEast);
			xml.writeObject(mLongitudeOrigin);
			xml.writeObject(mCorrectionDisplacementXlat);
			xml.writeObject(mCorrectionDisplacementYlon);
			// Ground pictures are encoded as a constructor call with the fileName, indexX and
			// indexY property values, so the picture list can be rebuilt when it is read back.
			xml.setPersistenceDelegate(jFlightGroundPicture.class, new DefaultPersistenceDelegate(new String []{"fileName", "indexX", "indexY"})); 
			xml.writeObject(mGroundPictureList);
		
			xml.close();
		}
			catch (Exception e)
		{
			System.out.print("ERR save");
			R = false;
		}
		return R;
	}
	
	/**
	 * Returns false without adding anything when the grid position is already taken. The check is
	 * a linear scan.
	 */
	private Boolean addGroundPicture(jFlightGroundPicture GroundPicture)
	{
		int i;
		for (i=0;i<mGroundPictureList.size();i++)
		{
			if ( (mGroundPictureList.get(i).getIndexX()==GroundPicture.getIndexX()) && 
					 (mGroundPictureList.get(i).getIndexY()==GroundPicture.getIndexY() ))
				 return false;
		}
		mGroundPictureList.add(GroundPicture);
		return true;
	}
	
	public int countGroundPictures()
	{
		return mGroundPictureList.size();
	}
	
	/**
	 * Returns null for an index outside 0 to count minus 1 instead of throwing.
	 */
	public jFlightGroundPicture getGroundPicture(int index)
	{
		if ((index>=0) && (index<mGroundPictureList.size()))
			return mGroundPictureList.get(index);
		else
			return null;
	}
	
	
	public double getAltitude(){return mAltitude;}
	public String getName(){return mName;}
	public double getLatitudeNorth(){return mLatitudeNorth;}
	public double getLatitudeSouth(){return mLatitudeSouth;}
	public double getLatitudeOrigin(){return mLatitudeOrigin;}
	public double getLongitudeWest(){return mLongitudeWest;}
	public double getLongitudeEast(){return mLongitudeEast;}
	public double getLongitudeOrigin(){return mLongitudeOrigin;}
	public double getCorrectionDisplacementXlat(){return mCorrectionDisplacementXlat;}
	public double getCorrectionDisplacementYlon(){return mCorrectionDisplacementYlon;}
	
	//Returns the size of map as a Point2d-vector
	public Point2d getGroundPictureSize()
	{
		jFlightGPSCoordinateTransformation ct = new jFlightGPSCoordinateTransformation();
		// p1 is the south-west corner and p2 the north-east corner, both converted relative to the
		// origin at the airfield altitude.
		Point3d p1 = ct.ConvertApproximated(mLatitudeSouth, mLongitudeWest, mAltitude,
				mLatitudeOrigin, mLongitudeOrigin, mAltitude, mCorrectionDisplacementXlat, mCorrectionDisplacementYlon);
		Point3d p2 = ct.ConvertApproximated(mLatitudeNorth, mLongitudeEast, mAltitude,
				mLatitudeOrigin, mLongitudeOrigin, mAltitude, mCorrectionDisplacementXlat, mCorrectionDisplacementYlon);
		// The components are crossed: the converted y span becomes the first component and the x
		// span the second.
		return new Point2d(p2.y - p1.y, p2.x - p1.x);
	}
	
	//Returns the (x,y) Origin from Groundpicture
	public Point2d getGroundPictureOrigin()
	{
		jFlightGPSCoordinateTransformation ct = new jFlightGPSCoordinateTransformation();
		Point3d p1 = ct.ConvertApproximated(mLatitudeSouth, mLongitudeWest, mAltitude,
				mLatitudeOrigin, mLongitudeOrigin, mAltitude, mCorrectionDisplacementXlat, mCorrectionDisplacementYlon);
		// Converting the origin against itself gives its position before the south-west corner is
		// subtracted.
		Point3d p2 = ct.ConvertApproximated(mLatitudeOrigin, mLongitudeOrigin, mAltitude,
				mLatitudeOrigin, mLongitudeOrigin, mAltitude, mCorrectionDisplacementXlat, mCorrectionDisplacementYlon);
		// The origin is measured from the south-west corner, with the correction offsets added on
		// top of the converted difference.
		return new Point2d(p2.y - p1.y+mCorrectionDisplacementYlon, p2.x - p1.x+mCorrectionDisplacementXlat);
	}

	
}
