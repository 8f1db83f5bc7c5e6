/*
 * Renders a list of measurement records into a PDF with the PDFjet library, one A4 portrait page
 * per record. create opens the output stream, builds two shared Helvetica fonts and calls
 * createPage for each record. createPage draws the sections in a fixed order at hard-coded y
 * positions: the user's address header and logo, the title, an information table, measurement,
 * plate and drop tables, a graph image, a location photo and a downloaded satellite map. Every
 * section shares the two fonts, so each section sets their sizes before building cells and draws
 * its table before returning. The unit preference read in create chooses metric or imperial labels
 * for the data tables.
 */
package lwd9000.terratest.de.terratestlwd9000.worker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.pdfjet.A4;
import com.pdfjet.Border;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Table;
import com.pdfjet.TextLine;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lwd9000.terratest.de.terratestlwd9000.R;
import lwd9000.terratest.de.terratestlwd9000.interfaces.callback.ImageLoaderCallback;
import lwd9000.terratest.de.terratestlwd9000.models.data.Pdf;
import lwd9000.terratest.de.terratestlwd9000.preferences.UserPrefs;
import lwd9000.terratest.de.terratestlwd9000.utils.ImageUtil;
import lwd9000.terratest.de.terratestlwd9000.utils.NetworkManager;
import lwd9000.terratest.de.terratestlwd9000.utils.StringUtil;

/**
 * Holds per-run state (document, context, fonts, unit) that create sets up and that every drawing
 * method reads, so one instance writes one PDF per create call.
 */
public class PdfWriter implements ImageLoaderCallback {
    /**
     * Outer page margin, also used as the gap between the two layout columns; on an A4 page 595
     * points wide a column is (595 - 2*20)/2 - 20 = 257.5 points, the width shared by the
     * information table columns, the graph, the photo and the map.
     */
    private static final float PDF_DOCUMENT_PADDING_SPACE = 20.0f;
    private static final float PDF_DOCUMENT_VERTICAL_SPACE = 20.0f;
    private static final float PDF_GRAPH_HEIGHT = 200.0f;
    private static final float PDF_GRAPH_PADDING_SPACE = 10.0f;
    private static final float PDF_HEADER_HEIGHT = 80.0f;
    private static final float PDF_INFO_HEIGHT = 100.0f;
    private static final String TAG = "PdfWriter";
    private static final float PDF_MEASURE_INFO_HEIGHT = 220.0f;
    private static final float PDF_MEASURE_INFO2_HEIGHT = 215.0f;
    private static final float PDF_TITLE_HEIGHT = 90.0f;
    private static final float PDF_RESULT_HEIGHT = 50.0f;

    /**
     * Created in create for the destination stream; the fonts and every Image are bound to it, so
     * it must exist before any drawing method runs.
     */
    private PDF pdfDoc;
    private Context context;
    private Font boldFont;
    private Font regularFont;
    /**
     * Read from UserPrefs in create; only the exact value "metric" selects metric labels, and any
     * other value gives the imperial ones.
     */
    private String Unit;
    private String language;

    /**
     * Builds the regular Helvetica font once per writer, and later calls keep the existing
     * instance; each section overrides the size before drawing, so the 14-point start value
     * matters only until the first section runs.
     */
    private void createRegularFont() {
        if (this.regularFont == null) {
            try {
                this.regularFont = new Font(this.pdfDoc, CoreFont.HELVETICA);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.regularFont.setSize(14.0f);
        }
    }

    /**
     * Same lazy creation for the bold font; its 24-point start size equals what
     * createDocumentTitle sets again later.
     */
    private void createBoldFont() {
        if (this.boldFont == null) {
            try {
                this.boldFont = new Font(this.pdfDoc, CoreFont.HELVETICA_BOLD);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.boldFont.setSize(24.0f);
        }
    }

    /**
     * Draws the user's address block from UserPrefs as a borderless one-column table anchored at
     * (20, 20), then the optional logo at the top right of the page.
     */
    private void createDocumentHeader(Page page) throws Exception {
        Log.v(TAG, "createDocumentHeader");

        UserPrefs prefs = new UserPrefs(this.context);

        // The header is the first section drawn, so it sets both fonts to 10 points; all five rows
        // use the bold font.
        this.boldFont.setSize(10.0f);
        this.regularFont.setSize(10.0f);

        Table table = new Table();
        List<List<Cell>> tableData = new ArrayList<>();
        List<Cell> row;
        Cell cell;

        row = new ArrayList<>();
        cell = new Cell(this.boldFont);
        cell.setText(prefs.getCompany());
        row.add(cell);
        tableData.add(row);

        row = new ArrayList<>();
        cell = new Cell(this.boldFont);
        cell.setText(prefs.getFirstName() + " " + prefs.getLastName());
        row.add(cell);
        tableData.add(row);

        row = new ArrayList<>();
        cell = new Cell(this.boldFont);
        cell.setText(prefs.getStreet());
        row.add(cell);
        tableData.add(row);

        row = new ArrayList<>();
        cell = new Cell(this.boldFont);
        cell.setText(prefs.getZipCode() + " " + prefs.getCity());
        row.add(cell);
        tableData.add(row);

        row = new ArrayList<>();
        cell = new Cell(this.boldFont);
        // Phone and fax share one row: "Phone:  p" alone, "Fax:  f" alone with no leading space,
        // or both joined by a single space; with neither set the row holds an empty cell.
        String line;
        line = "";
        if (prefs.getPhone().length() > 0) {
            line = "Phone:  " + prefs.getPhone();
        }
        if (prefs.getFax().length() > 0) {
            line = line + (line.length() > 0 ? " " : "") + "Fax:  " + prefs.getFax();
        }
        cell.setText(line);
        row.add(cell);
        tableData.add(row);

        table.setData(tableData);
        table.setLocation(20.0f, 20.0f);
        table.setNoCellBorders();
        table.setBottomMargin(-1.0f);
        table.drawOn(page);

        // The logo is optional; a null or empty path draws nothing, and so does a null stream from
        // ImageUtil.
        String logo = prefs.getLogo();
        if (logo != null && logo.length() > 0) {
            // The logo is first resized through ImageUtil with a 60 by 60 request, then scaled so
            // that its drawn height is exactly 80 points.
            InputStream bitmap = ImageUtil.resizeImage2(this.context, logo, 60, 60);
            if (bitmap != null) {
                Image image = new Image(this.pdfDoc, bitmap, 1);
                image.scaleBy(80.0f / image.getHeight());
                // Right-aligns the logo 40 points from the right edge: on a 595-point page an
                // 80-point-wide logo starts at x = 595 - 40 - 80 = 475.
                image.setPosition((page.getWidth() - 40.0f) - image.getWidth(), 20.0f);
                image.drawOn(page);
            }
        }
    }

    /**
     * Draws the centred title at y 140 and the subtitle one vertical step (20 points) below it at
     * y 160, both taken from string resources.
     */
    private void createDocumentTitle(Page page) throws Exception {
        Log.v(TAG, "createDocumenttitle on y: " + 140.0f);
        // Restores the large sizes because the header left both fonts at 10 points.
        this.boldFont.setSize(24.0f);
        this.regularFont.setSize(14.0f);

        String title = this.context.getResources().getString(R.string.pdf_title);
        TextLine textLine = new TextLine(this.boldFont);
        textLine.setText(title);
        textLine.setPosition(getTextLineXByHorizontalCenter(textLine, page), 140.0f);
        textLine.drawOn(page);

        String subTitle = this.context.getResources().getString(R.string.pdf_sub_title);
        textLine = new TextLine(this.regularFont);
        textLine.setText(subTitle);
        Log.v(TAG, "subtitle text width: " + textLine.getWidth());
        textLine.setPosition(getTextLineXByHorizontalCenter(textLine, page), 140.0f + (PDF_DOCUMENT_VERTICAL_SPACE * 1.0f));
        textLine.drawOn(page);
    }

    /**
     * Builds a five-cell label row for a three-column layout: label, blank spacer, label, blank
     * spacer, label.
     */
    private List<Cell> getMeasuremtnInfoTitleRow2(String text1, String text2, String text3) {
        // Titles in one row, title cells hide three of their borders
        List<Cell> row = new ArrayList<>();
        Cell cell = new Cell(this.regularFont);
        cell.setText(text1);
        // Keeping only the bottom border draws each label as underlined text rather than as a box.
        cell.setBorder(Border.LEFT, false);
        cell.setBorder(Border.RIGHT, false);
        cell.setBorder(Border.TOP, false);
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setNoBorders();
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(text2);
        cell.setBorder(Border.LEFT, false);
        cell.setBorder(Border.RIGHT, false);
        cell.setBorder(Border.TOP, false);
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setNoBorders();
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(text3);
        cell.setBorder(Border.LEFT, false);
        cell.setBorder(Border.RIGHT, false);
        cell.setBorder(Border.TOP, false);
        row.add(cell);
        return row;
    }

    /**
     * Matching five-cell value row: value cells keep their default borders, so each value is
     * boxed, while the borderless spacers at positions 1 and 3 open the gaps between the columns.
     */
    private List<Cell> getMeasuremtnInfoDataRow2(String text1, String text2, String text3) {
        // Data in one row
        List<Cell> row = new ArrayList<>();
        Cell cell = new Cell(this.regularFont);
        cell.setText(text1);
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setNoBorders();
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(text2);
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setNoBorders();
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(text3);
        row.add(cell);

        return row;
    }

    /**
     * Two-column label row (label, borderless spacer, label); it lines up cell for cell with
     * getMeasuremtnInfoDataRow because both rows share the three column widths set in
     * createMeasurementInfoTable.
     */
    private List<Cell> getMeasuremtnInfoTitleRow(String text1, String text2) {
        // Titles in one row, title cells hide three of their borders
        List<Cell> row = new ArrayList<>();
        Cell cell = new Cell(this.regularFont);
        cell.setText(text1);
        cell.setBorder(Border.LEFT, false);
        cell.setBorder(Border.RIGHT, false);
        cell.setBorder(Border.TOP, false);
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setNoBorders();
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(text2);
        cell.setBorder(Border.LEFT, false);
        cell.setBorder(Border.RIGHT, false);
        cell.setBorder(Border.TOP, false);
        row.add(cell);

        return row;
    }

    private List<Cell> getMeasuremtnInfoDataRow(String text1, String text2) {
        // Data in one row
        List<Cell> row = new ArrayList<>();
        // Value cells keep their default borders, and the middle spacer stays borderless so the
        // two boxed values look like separate tables.
        Cell cell = new Cell(this.regularFont);
        cell.setText(text1);
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setNoBorders();
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(text2);
        row.add(cell);

        return row;
    }


    /**
     * Builds sixteen rows as eight label/value pairs, with project and operator details on the
     * left and site and soil details on the right, and draws them as one three-column table at y
     * 210 below the title.
     */
    private void createMeasurementInfoTable(Page page, Pdf document) throws Exception {
        Log.v(TAG, "createMeasurementInfoTable " + 210.0f);
        this.boldFont.setSize(8.0f);
        this.regularFont.setSize(8.0f);

        // Table measurement information
        Table table = new Table();
        List<List<Cell>> tableData = new ArrayList<>();
        List<Cell> row;

        // ############
        // Measurement information line 1
        row = getMeasuremtnInfoTitleRow(context.getResources().getString(R.string.pref_measurement_profile_customer),
                context.getResources().getString(R.string.pref_measurement_profile_layer));
        tableData.add(row);

        row = new ArrayList<>();
        row = getMeasuremtnInfoDataRow(document.getClient(), document.getLayer());
        tableData.add(row);

        // ############
        // Measurement information line 2
        row = getMeasuremtnInfoTitleRow(context.getResources().getString(R.string.pdf_building_project),
                context.getResources().getString(R.string.pdf_air_temp));
        tableData.add(row);

        row = new ArrayList<>();
        String airTempSurface = "";
        airTempSurface = document.getTemp_air();
        // The surface reading is appended after " / " only when it is present: air "18" with
        // surface "20" gives "18 / 20", and an empty surface leaves just "18".
        if (!document.getSurface().isEmpty()) {
            airTempSurface = airTempSurface + " / " + document.getSurface();
        }
        row = getMeasuremtnInfoDataRow(document.getProject(), airTempSurface);
        tableData.add(row);

        // ############
        // Measurement information line 3
        row = getMeasuremtnInfoTitleRow(context.getResources().getString(R.string.pref_measurement_profile_point),
                context.getResources().getString(R.string.pdf_weather));
        tableData.add(row);

        row = new ArrayList<>();
        row = getMeasuremtnInfoDataRow(document.getPoint(), document.getWeather());
        tableData.add(row);

        // ############
        // Measurement information line 4
        row = getMeasuremtnInfoTitleRow(context.getResources().getString(R.string.pdf_note),
                context.getResources().getString(R.string.pref_measurement_profile_soil_type));
        tableData.add(row);

        row = new ArrayList<>();
        row = getMeasuremtnInfoDataRow(document.getNote(), document.getTypeOfSoil());
        tableData.add(row);

        // ############
        // Measurement information line 5
        row = getMeasuremtnInfoTitleRow(context.getResources().getString(R.string.pdf_operator),
                context.getResources().getString(R.string.pref_measurement_profile_soil_group));
        tableData.add(row);

        row = new ArrayList<>();
        row = getMeasuremtnInfoDataRow(document.getOperator(), document.getGroupOfSoil());
        tableData.add(row);

        // ############
        // Measurement information line 6
        row = getMeasuremtnInfoTitleRow(context.getResources().getString(R.string.pdf_measurement_date),
                context.getResources().getString(R.string.pdf_soil_texture));
        tableData.add(row);

        row = new ArrayList<>();
        row = getMeasuremtnInfoDataRow(document.getDate(), document.getConsistency());
        tableData.add(row);

        // ############
        // Measurement information line 7
        row = getMeasuremtnInfoTitleRow(context.getResources().getString(R.string.pdf_company),
                context.getResources().getString(R.string.gps_position));
        tableData.add(row);

        row = new ArrayList<>();
        // The left value of this pair is a fixed company name from resources, not a field of the
        // record.
        String company = context.getResources().getString(R.string.pdf_company_name);
        row = getMeasuremtnInfoDataRow(company, document.getGpsPosition());
        tableData.add(row);

        // ############
        // Measurement information line 8
        row = getMeasuremtnInfoTitleRow(context.getResources().getString(R.string.pdf_devicenumber),
                context.getResources().getString(R.string.utm_coordinate));
        tableData.add(row);

        row = new ArrayList<>();
        row = getMeasuremtnInfoDataRow(document.getDeviceNumber(), document.getUtm());
        tableData.add(row);

        table.setData(tableData);
        // calculate the space in between the tables
        // table width = (page.getWidth() - 2 * 20) / 2 - 20
        float tableWidth = (page.getWidth() - 2 * PDF_DOCUMENT_PADDING_SPACE) / 2 - PDF_DOCUMENT_PADDING_SPACE;
        float singleTableSpace = PDF_DOCUMENT_PADDING_SPACE;
        table.setColumnWidth(0, tableWidth);
        table.setColumnWidth(1, singleTableSpace);
        table.setColumnWidth(2, tableWidth);
        table.setPosition(PDF_DOCUMENT_PADDING_SPACE, 210.0f);
        table.setBottomMargin(-1.0f);
        table.drawOn(page);
    }

    /**
     * Draws a single label/value row with the plate diameter at y 490 in the left column, between
     * the measurement data table and the drop table.
     */
    public void createPlateDetailsTable(Page page, Pdf document) throws Exception {
        Log.v(TAG, "createMeasurementInfoTable " + 490.0f);
        this.boldFont.setSize(8.0f);
        this.regularFont.setSize(8.0f);

        Table table = new Table();
        List<List<Cell>> tableData = new ArrayList<>();
        List<Cell> row = new ArrayList<>();
        Cell cell;

        cell = new Cell(this.regularFont);
        // Only the label follows the unit preference; the value is printed exactly as the record
        // stores it, with no conversion.
        if (Unit.equals("metric")) {
            cell.setText("Plate Diameter (mm)");
        } else {
            cell.setText("Plate Diameter (inch)");
        }
        row.add(cell);

        cell = new Cell(this.regularFont);
        cell.setText(document.getPlateDiameter());
        row.add(cell);

        tableData.add(row);

        table.setData(tableData);
        // calculate the space in between the tables
        // table width = (page.getWidth() - 2 * 20) / 2 - 24
        float tableWidth = (page.getWidth() - 2 * PDF_DOCUMENT_PADDING_SPACE) / 2 - 24.0f;
        float column1 = tableWidth / 2;
        float column2 = tableWidth / 2;
        table.setColumnWidth(0, column1);
        table.setColumnWidth(1, column2);
        table.setPosition(PDF_DOCUMENT_PADDING_SPACE, 490.0f);
        table.setBottomMargin(-1.0f);
        table.drawOn(page);
    }

    /**
     * Draws a row of force, pressure and pulse labels and one row of values at y 430 in the left
     * column; createGraphImage places the graph beside it in the right column.
     */
    public void createMeasurementDataTable(Page page, Pdf document) throws Exception {
        Log.v(TAG, "createMeasurementInfoTable " + 430.0f);
        this.boldFont.setSize(8.0f);
        this.regularFont.setSize(8.0f);

        // Table measurement information
        Table table = new Table();
        List<List<Cell>> tableData = new ArrayList<>();
        List<Cell> row;
        Cell cell;

        // ############
        // First line force, pressure, pulse
        row = new ArrayList<>();
        cell = new Cell(this.regularFont);
        if (Unit.equals("metric")) {
            cell.setText("Force (kN)");
        } else {
            cell.setText("Force (lbf)");
        }
        row.add(cell);
        cell = new Cell(this.regularFont);
        if (Unit.equals("metric")) {
            cell.setText("Pressure (kPa)");
        } else {
            cell.setText("Pressure (psi)");
        }
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText("Pulse (ms)");
        row.add(cell);
        tableData.add(row);

        // ############
        // DATA first line force, pressure, pulse
        row = new ArrayList<>();
        cell = new Cell(this.regularFont);
        cell.setText(document.getForce());
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(document.getPressure());
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(document.getPulse());
        row.add(cell);
        tableData.add(row);

        table.setData(tableData);
        // calculate the space in between the tables
        // table width = (page.getWidth() - 2 * 20) / 2 - 24
        float tableWidth = (page.getWidth() - 2 * PDF_DOCUMENT_PADDING_SPACE) / 2 - 24.0f;
        // The three columns are equal: 253.5 / 3 = 84.5 points each on A4.
        float column1 = tableWidth / 3;
        float column2 = tableWidth / 3;
        float column3 = tableWidth / 3;
        table.setColumnWidth(0, column1);
        table.setColumnWidth(1, column2);
        table.setColumnWidth(2, column3);
        table.setPosition(PDF_DOCUMENT_PADDING_SPACE, 430.0f);
        table.setBottomMargin(-1.0f);
        table.drawOn(page);
    }

    /**
     * Draws distance, deflection and modulus labels, then three value rows from the record's
     * first, second and third readings, at y 530 below the plate table.
     */
    public void createDropDataTable(Page page, Pdf document) throws Exception {
        Log.v(TAG, "createMeasurementInfoTable " + 530.0f);
        this.boldFont.setSize(8.0f);
        this.regularFont.setSize(8.0f);

        // Table drop data
        Table table = new Table();
        List<List<Cell>> tableData = new ArrayList<>();
        List<Cell> row;
        Cell cell;

        // ############
        // First line distance, deflection, EMod
        row = new ArrayList<>();
        cell = new Cell(this.regularFont);
        if (Unit.equals("metric")) {
            cell.setText("Distance (mm)");
        } else {
            cell.setText("Distance (inch)");
        }
        row.add(cell);
        cell = new Cell(this.regularFont);
        if(Unit.equals("metric")){
            cell.setText("Deflection (mm)");
        }else{
            cell.setText("Deflection (mil)");
        }
        row.add(cell);
        cell = new Cell(this.regularFont);
        if(Unit.equals("metric")){
            cell.setText("EMod (MPa)");
        }else {
            cell.setText("EMod (ksi)");
        }
        row.add(cell);
        tableData.add(row);

        // ############
        // DATA lines distance, deflection, EMod
        row = new ArrayList<>();
        cell = new Cell(this.regularFont);
        cell.setText(document.getDistance());
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(document.getDeflection());
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(document.getEmod());
        row.add(cell);
        tableData.add(row);

        row = new ArrayList<>();
        cell = new Cell(this.regularFont);
        cell.setText(document.getDistance2());
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(document.getDeflection2());
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(document.getEmod2());
        row.add(cell);
        tableData.add(row);

        row = new ArrayList<>();
        cell = new Cell(this.regularFont);
        cell.setText(document.getDistance3());
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(document.getDeflection3());
        row.add(cell);
        cell = new Cell(this.regularFont);
        cell.setText(document.getEmod3());
        row.add(cell);
        tableData.add(row);

        table.setData(tableData);
        // calculate the space in between the tables
        // table width = (page.getWidth() - 2 * 20) / 2 - 24
        float tableWidth = (page.getWidth() - 2 * PDF_DOCUMENT_PADDING_SPACE) / 2 - 24.0f;
        float column1 = tableWidth / 3;
        float column2 = tableWidth / 3;
        float column3 = tableWidth / 3;
        table.setColumnWidth(0, column1);
        table.setColumnWidth(1, column2);
        table.setColumnWidth(2, column3);
        table.setPosition(PDF_DOCUMENT_PADDING_SPACE, 530.0f);
        table.setBottomMargin(-1.0f);
        table.drawOn(page);
    }

    /**
     * Draws the record's graph in the right column at y 430, next to the measurement data table;
     * nothing is drawn when the record has no graph.
     */
    private void createGraphImage(Page page, Pdf document) throws Exception {
        if (document.getGraph() != null) {
            float tableGraphWidth = (page.getWidth() - 2 * PDF_DOCUMENT_PADDING_SPACE) / 2 - PDF_DOCUMENT_PADDING_SPACE;

            InputStream bitmap = ImageUtil.resizeImage(this.context, document.getGraph(), (int) tableGraphWidth, 160);
            Image image = new Image(this.pdfDoc, bitmap, 1);
            // x is 2*20 + 257.5 = 297.5 on A4, the same x at which the third column of the
            // information table starts.
            image.setPosition(2 * PDF_DOCUMENT_PADDING_SPACE + tableGraphWidth, 430.0f);
            // Scales uniformly so that the drawn width equals the column width, whatever width
            // ImageUtil returned; the height follows the aspect ratio.
            float scaleFactor = tableGraphWidth / image.getWidth();
            image.scaleBy(scaleFactor, scaleFactor);
            image.drawOn(page);
        }
    }

    /**
     * Adds a satellite map of the GPS position in the left column at y 645. It is skipped when the
     * device reports no network or when the record's GPS text is null or empty, and a failed
     * download also draws nothing because getMapImage then returns null.
     */
    private void createGoogleImage(Page page, Pdf document) throws Exception {
        if (!NetworkManager.isNetworkAvaialble(this.context) || document.getGpsPosition() == null || document.getGpsPosition().isEmpty()) {
            return;
        }
        float tableGraphWidth = (page.getWidth() - 2 * PDF_DOCUMENT_PADDING_SPACE) / 2 - PDF_DOCUMENT_PADDING_SPACE;

        InputStream googleImage = getMapImage(document.getGpsLat(), document.getGpsLong(), tableGraphWidth);
        if (googleImage != null) {
            Image image = new Image(this.pdfDoc, googleImage, 1);
            // The map is not rescaled here; its size comes from the width requested in getMapImage
            // and from ImageUtil's resize.
            image.setPosition(PDF_DOCUMENT_PADDING_SPACE, 645.0f);
            image.drawOn(page);
        }
    }

    /**
     * Draws the record's location photo in the right column at y 645, beside the map, fitted
     * inside a box 257.5 points wide and 160 points high.
     */
    private void createLocationImage(Page page, Pdf document) throws Exception {
        String imagePath = document.getLoc_image();

        if (imagePath != null && imagePath.length() > 0) {
            float tableGraphWidth = (page.getWidth() - 2 * PDF_DOCUMENT_PADDING_SPACE) / 2 - PDF_DOCUMENT_PADDING_SPACE;
            double factor = 0.9;
            // The resize request uses 90 percent of the column width, (int)(257.5 * 0.9) = 231 on
            // A4, and 160 as the height.
            InputStream image = ImageUtil.resizeImage2(this.context, document.getLoc_image(), (int)(tableGraphWidth*factor), 160);
            if (image != null) {
                Image imageObj = new Image(this.pdfDoc, image, 1);
                float factorH = 160.0f / imageObj.getHeight();
                float factorW = tableGraphWidth / imageObj.getWidth();
                // check if portrait or landscape image
                if(factorH < factorW) {
                    // portrait
                    Log.v(TAG, "portait w < h");
                    imageObj.scaleBy(factorH);
                }else{
                    // landscape
                    Log.v(TAG, "landscape");
                    imageObj.scaleBy(factorW);
                }
                Log.v(TAG, "image size: " + imageObj.getWidth() + "-"+imageObj.getHeight());

                Log.v(TAG, "image size: "+ imageObj.getWidth() + "-" + imageObj.getHeight());
                imageObj.setPosition(tableGraphWidth+(PDF_DOCUMENT_PADDING_SPACE * 2), 645.0f);
                imageObj.drawOn(page);
            }
        }
    }

    /**
     * Runs each section in layout order on one page. An exception in any section is printed and
     * skips only the remaining sections of that page, so later records still get their own pages.
     */
    private void createPage(Page page, Pdf document) {
        Log.v(TAG, "createPage");
        try {
            Log.v(TAG, "page size: " + page.getWidth() + "-" + page.getHeight());
            createDocumentHeader(page);
            createDocumentTitle(page);
            createMeasurementInfoTable(page, document);
            createMeasurementDataTable(page, document);
            createGraphImage(page, document);
            createPlateDetailsTable(page, document);
            createDropDataTable(page, document);
            createLocationImage(page, document);
            createGoogleImage(page, document);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point: it has to run before any drawing method, because it sets the context, unit,
     * document and fonts that those methods use.
     */
    public void create(Context context, List<Pdf> documents, File destination) {

        UserPrefs prefs = new UserPrefs(context);
        this.context = context;
        this.Unit = prefs.getUnit();

        try {
            FileOutputStream fos = new FileOutputStream(destination);

            // The fonts are created after the document because each Font is constructed against
            // pdfDoc.
            this.pdfDoc = new PDF(fos);
            createRegularFont();
            createBoldFont();

            // Each record gets its own new A4 portrait page; with an empty list the document is
            // still flushed, with no pages.
            if (documents.size() != 0) {
                for (Pdf document : documents) {
                    Page page = new Page(this.pdfDoc, A4.PORTRAIT);
                    createPage(page, document);
                }
            }
            // flush finishes writing the PDF to fos, which is closed afterwards; exceptions
            // anywhere in this block are printed and not rethrown, so the caller receives no
            // error.
            this.pdfDoc.flush();
            fos.close();
            Log.d("PDF Status", "Completed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a static satellite map centred on the coordinates at zoom 19 with a red marker
     * labelled E, saves it to a file and returns it resized to the given width by 160; any
     * exception yields null.
     */
    private InputStream getMapImage(double latitude, double longitude, float width) {
        try {
            // Locale.US keeps a dot as the decimal separator whatever the device locale, so 52.5
            // and 13.4 become "52.500000,13.400000" in the URL.
            String params = String.format(Locale.US, "%.6f,%.6f", Double.valueOf(latitude), Double.valueOf(longitude));
            String markers = "markers=color:red|label:E|".concat(params);
            int imageWidth = (int) width;
            // The width is truncated to an int, so 257.5 gives "size=257x160&".
            String size = "size=" + String.valueOf(imageWidth) + "x160&";
            String url = "https://maps.googleapis.com/maps/api/staticmap?center=".concat(params).concat("&zoom=19&")
                    .concat(size).concat(markers).concat("&maptype=satellite&format=png&key=");
            // the API key is appended after logging so it never ends up in the log
            Log.d("url", url);
            url = url.concat(this.context.getString(R.string.map_key));
            // The PNG is saved at the path from StringUtil.getPath() plus ".png" and read back by
            // ImageUtil, which takes a file location rather than a stream.
            String imageLocation = StringUtil.getPath().concat(".png");
            OutputStream os = new BufferedOutputStream(new FileOutputStream(imageLocation));
            InputStream in = new URL(url).openStream();
            // Copies the response in 1024-byte chunks until read returns -1, writing only the
            // bytes actually read in each pass.
            byte[] bytes = new byte[1024];
            while (true) {
                int read = in.read(bytes);
                if (-1 == read) {
                    break;
                }
                os.write(bytes, 0, read);
            }
            in.close();
            os.close();
            return ImageUtil.resizeImage(this.context, imageLocation, imageWidth, 160);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Centring: x is half the page width minus half the text width, e.g. 595/2 - 200/2 = 197.5 for
     * a 200-point line on A4.
     */
    private double getTextLineXByHorizontalCenter(TextLine line, Page page) {
        Log.v(TAG, "getTextLineXByHorizontalCenter");
        return (page.getWidth() / 2.0d) - (line.getWidth() / 2.0d);
    }

    /**
     * Empty: every image is obtained synchronously through ImageUtil inside the drawing methods,
     * so nothing here reacts to a delivered bitmap.
     */
    @Override
    public void onBitmapCreated(Bitmap bitmap) {
    }
}
