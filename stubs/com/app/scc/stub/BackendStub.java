package com.app.scc.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's REST backend, written from the app's callers (the request builders in
 * network/NetworkParam, the parsers in jsonparser and the upload replies read by
 * service/SyncService), not from the real server. It listens on 127.0.0.1 only and keeps its data
 * in memory, seeded from seed.json (the classpath root, or stubs/seed.json). It answers POST calls
 * on the tail Account/&lt;x&gt; or PointOfService/&lt;x&gt; under any prefix, and serves the
 * files it holds (seed pictures and uploads) over GET under /files/. Mails are only recorded,
 * nothing leaves the machine. cayan-integration hands out a transport key, but the card page it
 * leads to is a billing service: nothing here approves a payment.
 * <p>
 * Run alone: {@code java -cp <classes>:<gson> com.app.scc.stub.BackendStub [port]}.
 */
public class BackendStub {

    /** The 31 arrays of export-sync-data in the order MasterDataParser reads them, with the fields its parsers read; ":b" is a JSON bool, ":i" a number, "@" the audit fields. */
    private static final String[] SCHEMA = {
            "TechnicianScheduleAppointmentList", "JobAppointmentId,JobAppointmentRefNo,Status:i,CallPadId,JobId,AppointmentDate,ApptTimeframe,TimeframeId,ApptTimeframeRequest,TimeframeRequestId,TechnicianId,IsQuasiAppointment:b,JobCount,Notes,IsActive:b,IsConfirm:b,@,RouteType,DisplayOrder:i,ReportHour,ReportDescription,JobStartTime,JobEndTime",
            "ThirdPartyCommunicationList", "OfficeId,Field3:i",
            "JobList", "JobId,JobRefNo,CallPadId,CustomerId,ZoneId,SourceId,OfficeId,DepartmentId,OwnerId,Complain,ServiceRate,Status,NextJobCount,IsPreScreenedByOffice:b,IsPreScreenedByTech:b,BillingNotes,DispatchNo,DispatchLimit,AuthNo,AuthAmount,QuickPayerId,InShop:b,VendorRef,ShopLocation,IsActive:b,@,JobCompletedDate,IsJobFinalize:b,CustomerBillingAddressId,JobCompletedBy,TxbService,TaxSales,IsTaxExempt:b,TxbFreight",
            "CustomerList", "CustomerId,CustomerNo,CustomerNote,FirstName,LastName,Mobile,Email,SpecialAdvisory,IsActive:b,@,Address,ApartmentNo,CityState,Zip,Phone1,Phone2,ValidAddress:b,Latitude,Longitude",
            "JobPartList", "PartLocationId,JobPartId,JobId,Qty,PartNumber,@",
            "PartOrderQueueList", "PartOrderQueueId,PartLocationId:i,JobId,JobPartId,OrderQuantity:i,OrderStatus:i,OrderPlacedDate,@,ExpectedDate,ReceivedDate,Comment,Description,Vendor,VendorLocation,Availability:i,Cost,Retail,PartNumber,PartRecordNumber,OrderMethod:i,ConfirmDate,OrderConfirmationNumber,TrackingNumber,ModelNumber,SerialNumber,VendorInvoiceNumber,HoldLocation,PreviousHoldLocation,IsReturn:b,IsReceived:b,IsConfirm:b,PONumber,IsOrdered:b,IsMoved:b,VendorReceiveInvoiceNumber",
            "CallPadList", "CallPadId,CallPadRefNo,CustomerId,CustomerBillingAddressId,ZoneId,SourceId,OfficeId,DepartmentId,OwnerId,Complain,ServiceRate,SnoozeTime,IsSnooze:b,Status,BillingNotes,DispatchNo,DispatchLimit,AuthNo,AuthAmount,QuickPayerId,IsActive:b,@,IsNotification:b",
            "TimeframeRequestList", "TimeframeRequestId,Name,IsActive:b,@,CategoryId,DisplayIndex",
            "ZoneList", "ZoneId,OfficeId,Name,GeometryArea,Color,IsActive:b,@",
            "OfficeList", "OfficeId,BillingName,BillingAddress,BillingCityStateZip,BillingZip,BillingPhone,BillingEmail,BillingWebsite,PhysicalName,PhysicalAddress,PhysicalCityStateZip,PhysicalZip,PhysicalPhone,PhysicalEmail,PhysicalWebsite,OTDayHours,OTDayPay,OTWeekHours,OTWeekPay,MinimumWage,OfficeIdleTime,TechIdleTime,IsActive:b,@,ServiceCallRate,IsCombineServiceCallRateWithLaborRate:b,MarkUpStrategyTypeId,DecimalFraction,IsToTreatServiceCallAsLabor:b",
            "DepartmentList", "DepartmentId,Name,IsActive:b,@",
            "UserList", "UserId,Password,Email,Name,Mobile,Phone,ProfilePicture,IsActive:b,LastPasswordChangedDate,LastLoginDate,LastActivityTime,InvalidCount,LastInvalidAttemp,IsTempPasswordGenerated:b,@,UserTypeId,MasterUserId",
            "CustomerBillingAddressList", "CustomerBillingAddressId,JobId,CustomerBillNo,FirstName,LastName,Address,ApartmentNo,CityState,Zip,Mobile,Phone1,Phone2,Email,IsActive:b,@",
            "PartLocationList", "PartLocationId,LocationId,BinShelf,AlternateBinShelf,QuantityInstock,PreferredQty,ReorderPoint,PartId",
            "LocationList", "LocationId,Name,IsActive:b,@,OfficeId,TechnicianId,IsDefaultLocation:b,IsReturnLocation:b",
            "PartList", "PartId,PartNumber,Make,ApplianceTypeId,Description,Cost,Retail,CrossRefPartIds,IsDiscontinuedPart:b,SubbedPart,PreferredVendorId,SpecialAttnNotes,IsActive:b,@",
            "ApplianceTypeList", "ApplianceTypeId,Name,IsActive:b,@",
            "BusinessSourceList", "BusinessSourceId,Description,Name,IsActive:b,@",
            "CallPadEquipmentList", "CallPadEquipmentId,CallPadId,JobId,CustomerEquipmentId",
            "CustomerEquipmentList", "CustomerEquipmentId,CustomerId,BrandId,ApplianceTypeId,TypeId,HasESA:b,ESARefNo,ExpiresDate,PurchaseDate,Dealer,Model,Serial,MFG,Location,FilterType,Size,Quantity,Notes,Attachment,AttachmentUrl,IsActive:b,@",
            "BrandList", "BrandId,Name,IsActive:b,@",
            "JobInvoiceList", "InvoiceId,InvoiceNumber,InvoiceType,CompanyName,CompanyAddress,CompanyCityState,CompanyZip,CompanyPhone,BillingName,BillingApartmentNo,BillingAddress,BillingCityState,BillingZip,BillingPhone,LocationName,LocationApartmentNo,LocationAddress,LocationCityState,LocationZip,LocationPhone,CallTakenDate,CompleteDate,CustomerComplaint,PartsTotalAmount,ServiceCallRate,LaborRate,OtherAmount,ShippingHandlingAmount,Tax,TotalInvoiceAmount,PaidAmount,IsApproved:b,ApprovedBy,ClaimType,DispatchRefNumber,ContractNumber,ServicerAcctNUmberWithPayer,DistributorNUmberForMfg,@,JobId,Status,TechnicianId,TxbService,TaxSales,IsShowFund:b,BillingQuickPayerId,IsStockRepair:b,AuthNo,DateServiceStarted,IsMakeSalesEntry:b,IsPartsTotalAmount:b,IsServiceCallRate:b,IsLaborRate:b,IsOtherAmount:b,IsShippingHandlingAmount:b",
            "InvoiceEquipmentList", "InvoiceEquipmentId,CustomerId,BrandId,ApplianceTypeId,TypeId,HasESA:b,ESARefNo,ExpiresDate,PurchaseDate,Dealer,Model,Serial,MFG,Location,FilterType,Size,Quantity,Notes,Attachment,IsActive:b,@,InvoiceId,IsMarkTransmit",
            "JobServicePerformedList", "ServicePerformedId,InvoiceId,DateTime,JobId,Description,StartTime,EndTime",
            "InvoicePartList", "InvoicePartId,InvoiceId,PartNumber,Description,Quantity,PartInvoiceNumber,PartsDistributorNumber,@,JobId,Price",
            "ReceivedPaymentList", "ReceivedPaymentId,TransactionNumber,FundTypeId,ReceivedAmount,ReceivedDate:ms,ReceivedBy,InvoiceId,JobId,LinkUpAmount,CustomerId,OrderNumber,IsReconciled:b,ReconciliationDate,ReconcilingDepositId:i,UniqueNumber",
            "PaymentLinkUpList", "PaymentLinkUpId,ReceivedPaymentId,LinkUpAmount,CreatedBy,CreatedDate:ms,InvoiceId,IsFromPOS:b",
            "AccountReceiveList", "AccountReceiveId,JobId,InvoiceId,BillingName,PaidDate,@,Comment,SnoozeTime,IsSnooze:b,POSCustomerId",
            "SalesLedgerList", "SalesLedgerId,InvoiceId,PartsAmount,ShippingHandlingAmount,LaborAmount,ServiceCallRate,OtherRate,TaxAmount,PaidAmount,EntryTypeId,JobId,CustomerId,POSCustomerId,CreatedDate",
            "CallPadHistoryLogList", "CallPadHistoryLogId,JobAppointmentId,CallPadId,JobId,DateTime:utc,Type,EnumId ,Note,Document,DocumentUrl,IsStickyNote:b,CreatedBy,CreatedByName,CreatedDate,ModifiedBy,ModifiedDate",
            "DocumnetList", "CallPadHistoryLogId,JobId,DateTime:ms,CreatedBy,DocumentUrl,Note"
    };
    private static final Map<String, List<String[]>> FIELDS = new LinkedHashMap<>();

    static {
        for (int i = 0; i < SCHEMA.length; i += 2) {
            List<String[]> list = new ArrayList<>();
            for (String f : SCHEMA[i + 1].replace("@", "CreatedBy,CreatedDate,ModifiedBy,ModifiedDate").split(",")) {
                int c = f.indexOf(':');
                list.add(c < 0 ? new String[]{f, "s"} : new String[]{f.substring(0, c), f.substring(c + 1)});
            }
            FIELDS.put(SCHEMA[i], list);
        }
    }

    private static final Pattern TAIL = Pattern.compile(".*/(Account|PointOfService)/([^/]+)/?$");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> companies = new ArrayList<>();
    private final List<JsonObject> userCompanies = new ArrayList<>();
    private final Map<String, Map<String, List<JsonObject>>> data = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<JsonObject> mails = new ArrayList<>();
    private final List<JsonObject> gps = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();
    /** token -> {UserId, CompanyId, TokenExpiredTime} */
    private final Map<String, String[]> sessions = new HashMap<>();
    private final int versionCode;
    private long nextId = 10000;
    private HttpServer server;
    private String fileBase = "{files}";

    public BackendStub() {
        JsonObject seed = JsonParser.parseString(readSeed().replace("{today}", LocalDate.now().toString())).getAsJsonObject();
        versionCode = seed.get("VersionCode").getAsInt();
        seed.getAsJsonArray("Users").forEach(e -> users.add(e.getAsJsonObject()));
        seed.getAsJsonArray("Companies").forEach(e -> companies.add(e.getAsJsonObject()));
        seed.getAsJsonArray("UserCompanyList").forEach(e -> userCompanies.add(e.getAsJsonObject()));
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("Files").entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("CompanyData").entrySet()) {
            Map<String, List<JsonObject>> tables = company(c.getKey());
            for (Map.Entry<String, JsonElement> t : c.getValue().getAsJsonObject().entrySet()) {
                List<JsonObject> rows = tables.computeIfAbsent(t.getKey(), k -> new ArrayList<>());
                t.getValue().getAsJsonArray().forEach(e -> rows.add(e.getAsJsonObject()));
            }
        }
    }

    private static String readSeed() {
        try (InputStream in = BackendStub.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return Files.readString(Path.of(System.getProperty("scc.stub.seed", "stubs/seed.json")));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    // region server

    public BackendStub start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one). */
    public synchronized BackendStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        for (Map<String, List<JsonObject>> tables : data.values()) {
            for (List<JsonObject> rows : tables.values()) {
                for (JsonObject row : rows) {
                    for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                        String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                        if (v.startsWith(fileBase)) {
                            e.setValue(new JsonPrimitive(base + v.substring(fileBase.length())));
                        }
                    }
                }
            }
        }
        fileBase = base;
        return this;
    }

    /** e.g. http://127.0.0.1:PORT/SCC.WebAPINew/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/SCC.WebAPINew/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + stub.baseUrl() + " (login tech@example.com / tech123)");
    }

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Matcher m = TAIL.matcher(path);
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    file = files.get(path.substring(7));
                }
                String name = path.toLowerCase();
                ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                        : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                        : name.endsWith(".pdf") ? "application/pdf"
                        : name.endsWith(".txt") ? "text/plain" : "application/octet-stream");
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject req;
            Map<String, byte[]> upload = new LinkedHashMap<>();
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Map<String, String> fields = new HashMap<>();
                parseMultipart(body, type, fields, upload);
                req = json(fields.get("apiResponse"));
            } else {
                req = json(new String(body, StandardCharsets.UTF_8));
            }
            synchronized (this) {
                JsonObject r = null;
                if (m.matches()) {
                    calls.add(m.group(1) + "/" + m.group(2));
                    r = m.group(1).equals("Account") ? account(m.group(2).toLowerCase(), req)
                            : pointOfService(m.group(2).toLowerCase(), req, upload);
                }
                if (r == null) {
                    code = 404;
                    r = result(false, "Unknown call " + path);
                }
                reply = r.toString();
            }
        } catch (RuntimeException e) {
            code = 500;
            reply = result(false, String.valueOf(e)).toString();
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads the text fields and the file parts (by file name) of a multipart/form-data body. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> upload) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int next = text.indexOf(delimiter, pos + delimiter.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(pos + delimiter.length(), next).replaceFirst("^\r?\n", "");
            int split = part.indexOf("\r\n\r\n");
            int skip = 4;
            if (split < 0) {
                split = part.indexOf("\n\n");
                skip = 2;
            }
            if (split >= 0) {
                String head = part.substring(0, split);
                String value = part.substring(split + skip);
                value = value.substring(0, value.length() - (value.endsWith("\r\n") ? 2 : value.endsWith("\n") ? 1 : 0));
                byte[] content = value.getBytes(StandardCharsets.ISO_8859_1);
                Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
                Matcher name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    upload.put(file.group(1).replaceAll(".*[/\\\\]", ""), content);
                } else if (name.find()) {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    // endregion

    // region Account

    private JsonObject account(String call, JsonObject req) {
        JsonObject user = userByEmail(str(req, "EmailAddress"));
        switch (call) {
            case "login": {
                if (user == null || !str(user, "Password").equals(str(req, "Password"))) {
                    return result(false, "Invalid email address or password.");
                }
                user.addProperty("LastLoginDate", now());
                JsonObject r = envelope(newSession(user), true, "Login successful.");
                r.add("MailCount", user.get("MailCount"));
                JsonObject d = project(user, "UserList");
                d.add("UserDetail", user.get("UserDetail").deepCopy());
                JsonArray list = new JsonArray();
                JsonArray links = new JsonArray();
                for (JsonObject uc : userCompanies) {
                    if (str(uc, "UserId").equals(str(user, "UserId"))) {
                        links.add(uc.deepCopy());
                        companies.stream().filter(c -> str(c, "CompanyId").equals(str(uc, "CompanyId")))
                                .forEach(c -> list.add(c.deepCopy()));
                    }
                }
                d.add("CompanyList", list);
                d.add("UserCompanyList", links);
                r.add("Data", d);
                return r;
            }
            case "forgot-password": {
                if (user == null) {
                    return result(false, "No account was found for this email address.");
                }
                mail("forgot-password", str(user, "Email"), "Password reset", new JsonObject(), null);
                return result(true, "Password reset instructions have been sent to your email address.");
            }
            case "change-password": {
                String password = str(req, "Password");
                if (user == null) {
                    return result(false, "No account was found for this email address.");
                } else if (password.isEmpty() || !password.equals(str(req, "ConfirmPassword"))) {
                    return result(false, "New password and confirm password do not match.");
                }
                user.addProperty("Password", password);
                user.addProperty("IsPasswordChanged", true);
                user.addProperty("IsTempPasswordGenerated", false);
                user.addProperty("LastPasswordChangedDate", now());
                JsonObject r = envelope(newSession(user), true, "Password changed successfully.");
                r.add("Data", project(user, "UserList"));
                return r;
            }
            default:
                return null;
        }
    }

    private Ctx newSession(JsonObject user) {
        String id = str(user, "UserId");
        String company = userCompanies.stream().filter(uc -> str(uc, "UserId").equals(id))
                .sorted((a, b) -> Boolean.compare(bool(b, "IsDefaultCompany"), bool(a, "IsDefaultCompany")))
                .map(uc -> str(uc, "CompanyId")).findFirst().orElse("0");
        String token = UUID.randomUUID().toString();
        String expires = LocalDateTime.now().plusDays(1).truncatedTo(ChronoUnit.SECONDS).format(ISO);
        sessions.put(token, new String[]{id, company, expires});
        return new Ctx(user, company, token, expires);
    }

    // endregion

    // region PointOfService

    private JsonObject pointOfService(String call, JsonObject req, Map<String, byte[]> upload) {
        if (call.equals("export-android-app-version-code")) {
            JsonObject r = result(true, "");
            r.addProperty("VersionCode", versionCode);
            return r;
        } else if (call.equals("log-upload")) {
            upload.forEach((name, bytes) -> files.put(name, bytes));
            return result(true, "Log file received.");
        }
        String[] session = sessions.get(str(req, "Token"));
        if (session == null) {
            JsonObject r = result(false, "Session expired! Please login again...");
            r.addProperty("Expired", true);
            r.add("Data", new JsonObject());
            return r;
        }
        String sent = str(req, "CompanyId");
        boolean member = userCompanies.stream().anyMatch(uc -> str(uc, "UserId").equals(session[0]) && str(uc, "CompanyId").equals(sent));
        Ctx c = new Ctx(users.stream().filter(u -> str(u, "UserId").equals(session[0])).findFirst().orElseThrow(),
                member ? sent : session[1], str(req, "Token"), session[2]);
        JsonObject data = req.has("Data") && req.get("Data").isJsonObject() ? req.getAsJsonObject("Data") : new JsonObject();
        switch (call) {
            case "export-sync-data":
                return exportSync(c);
            case "export-technician-job-appointment-ids": {
                StringBuilder ids = new StringBuilder();
                for (JsonObject a : appointments(c)) {
                    ids.append(ids.length() > 0 ? "," : "").append(str(a, "JobAppointmentId"));
                }
                JsonObject r = envelope(c, true, "");
                r.addProperty("ConcatIds", ids.toString());
                r.add("MailCount", c.user.get("MailCount"));
                return r;
            }
            case "gps-upload": {
                JsonObject point = obj(data, "User").deepCopy();
                point.addProperty("UserId", str(c.user, "UserId"));
                point.addProperty("DateTime", now());
                gps.add(point);
                return envelope(c, true, "");
            }
            case "send-schedule-appointment-to-technician": {
                String[] kinds = {"", "Job schedule", "Job schedule with history", "Job schedule with parts"};
                int kind = (int) num(str(req, "MailType"));
                mail("schedule", to(c, req), kind > 0 && kind < 4 ? kinds[kind] : "Job schedule", req, null);
                return envelope(c, true, "Email sent successfully.");
            }
            case "send-invoice-to-technician": {
                mail("invoice", to(c, req), "Invoice " + str(req, "InvoiceId"), req, keep(upload, "mail"));
                JsonObject r = envelope(c, true, "Email sent successfully.");
                r.add("InvoiceId", req.has("InvoiceId") ? req.get("InvoiceId") : new JsonPrimitive(""));
                return r;
            }
            case "cayan-integration": {
                JsonObject keys = new JsonObject();
                boolean ok = num(str(obj(data, "ReceivedPayment"), "ReceivedAmount")) > 0;
                keys.addProperty("TransportKey", ok ? UUID.randomUUID().toString() : "");
                keys.addProperty("OrderNumber", ok ? "ORD" + (nextId++) : "");
                JsonObject r = envelope(c, ok, ok ? "" : "Please enter a valid amount.");
                r.add("Data", keys);
                return r;
            }
            case "export-common-part-data":
                return commonParts(c, str(req, "ConcatIds"));
            case "export-waivers-data": {
                JsonArray list = new JsonArray();
                List<JsonObject> waivers = rows(c.company, "WaiverList");
                for (int i = 0; i < waivers.size(); i++) {
                    JsonObject w = waivers.get(i).deepCopy();
                    w.addProperty("RowIndex", i + 1);
                    w.addProperty("TotalRecords", waivers.size());
                    list.add(w);
                }
                JsonObject r = envelope(c, true, "");
                r.addProperty("HasNextPage", false);
                JsonObject d = new JsonObject();
                d.add("WaiverList", list);
                r.add("Data", d);
                return r;
            }
            case "import-waiver-data":
                return importWaiver(c, data, upload);
            case "create-add-on":
                return createAddOn(c, obj(data, "Job"));
            case "import-technician-schedule-appointment-data": {
                JsonArray list = data.has("TechnicianScheduleAppointmentList") ? data.getAsJsonArray("TechnicianScheduleAppointmentList") : new JsonArray();
                for (JsonElement e : list) {
                    JsonObject a = find(c.company, "TechnicianScheduleAppointmentList", "JobAppointmentId", str(e.getAsJsonObject(), "JobAppointmentId"));
                    if (a != null) {
                        copy(e.getAsJsonObject(), a, "TechnicianScheduleAppointmentList");
                    }
                }
                JsonObject r = envelope(c, true, "Saved successfully.");
                r.add("Data", data);
                return r;
            }
            case "import-job-appointment-data": {
                JsonObject rec = obj(data, "JobAppointment");
                JsonObject a = find(c.company, "TechnicianScheduleAppointmentList", "JobAppointmentId", str(rec, "JobAppointmentId"));
                if (a == null) {
                    return envelope(c, false, "Appointment not found.");
                }
                copy(rec, a, "TechnicianScheduleAppointmentList");
                JsonObject job = find(c.company, "JobList", "JobId", str(a, "JobId"));
                if (job != null && rec.has("JobStatusForReportAppointment")) {
                    job.addProperty("Status", str(rec, "JobStatusForReportAppointment"));
                    job.addProperty("NextJobCount", str(rec, "NextJobCount"));
                }
                return saved(c, "JobAppointment", rec, a, "JobAppointmentId", 0);
            }
            case "import-customer-equipment-data": {
                JsonObject rec = obj(data, "CustomerEquipment");
                JsonObject old = find(c.company, "CustomerEquipmentList", "CustomerEquipmentId", str(rec, "CustomerEquipmentId"));
                JsonObject kept = old == null ? new JsonObject() : old.deepCopy();
                long id = save(c, "CustomerEquipmentList", "CustomerEquipmentId", rec);
                JsonObject row = find(c.company, "CustomerEquipmentList", "CustomerEquipmentId", id > 0 ? String.valueOf(id) : str(rec, "CustomerEquipmentId"));
                String file = keep(upload, str(row, "CustomerEquipmentId"));
                boolean removed = bool(rec, "IsRemoved");
                row.addProperty("Attachment", file != null ? attachmentName(rec, file) : removed ? "" : str(kept, "Attachment"));
                row.addProperty("AttachmentUrl", file != null ? fileBase + file : removed ? "" : str(kept, "AttachmentUrl"));
                JsonObject r = saved(c, "CustomerEquipment", rec, row, "CustomerEquipmentId", id);
                r.addProperty("AttachmentUrl", str(row, "AttachmentUrl"));
                return r;
            }
            case "import-callpad-equipment-data":
                return upsert(c, data, "CallPadEquipment", "CallPadEquipmentList", "CallPadEquipmentId");
            case "import-part-orders-queue-data":
                return upsert(c, data, "PartOrdersQueue", "PartOrderQueueList", "PartOrderQueueId");
            case "import-job-part-data": {
                JsonObject rec = obj(data, "JobPart");
                JsonObject old = bool(rec, "IsInserted") ? null : find(c.company, "JobPartList", "JobPartId", str(rec, "JobPartId"));
                if (old != null) {
                    stock(c, str(old, "PartLocationId"), num(str(old, "Qty")));
                }
                if (!bool(rec, "IsDeleted")) {
                    stock(c, str(rec, "PartLocationId"), -num(str(rec, "Qty")));
                }
                return upsert(c, data, "JobPart", "JobPartList", "JobPartId");
            }
            case "import-received-payment-data": {
                JsonObject rec = obj(data, "ReceivedPayment");
                if (str(rec, "ReceivedDate").isEmpty()) {
                    rec.addProperty("ReceivedDate", now());
                }
                if (!rec.has("LinkUpAmount")) {
                    rec.addProperty("LinkUpAmount", "0.00");
                }
                return upsert(c, data, "ReceivedPayment", "ReceivedPaymentList", "ReceivedPaymentId");
            }
            case "import-document-data":
            case "import-sticky-notes":
                return historyLog(c, obj(data, "CallPadHistoryLog"), call.equals("import-sticky-notes"), upload);
            case "import-job-invoice-data": {
                JsonObject rec = obj(data, "JobInvoice");
                if (bool(rec, "IsDeleted")) {
                    for (String child : new String[]{"InvoiceEquipmentList", "InvoicePartList", "JobServicePerformedList"}) {
                        rows(c.company, child).removeIf(row -> str(row, "InvoiceId").equals(str(rec, "InvoiceId")));
                    }
                }
                JsonObject r = upsert(c, data, "JobInvoice", "JobInvoiceList", "InvoiceId");
                String value = str(r.getAsJsonObject("PrimaryKeyId"), "Value");
                keep(upload, "invoice-" + (value.equals("0") ? str(rec, "InvoiceId") : value));
                return r;
            }
            case "import-invoice-equipment-data": {
                JsonObject rec = obj(data, "InvoiceEquipment");
                JsonObject invoice = find(c.company, "JobInvoiceList", "InvoiceId", str(rec, "InvoiceId"));
                JsonObject job = invoice == null ? null : find(c.company, "JobList", "JobId", str(invoice, "JobId"));
                if (job != null && str(rec, "CustomerId").isEmpty()) {
                    rec.add("CustomerId", job.get("CustomerId"));
                }
                rec.addProperty("IsMarkTransmit", bool(rec, "TransmitToThirdParty") ? "1" : "0");
                String file = keep(upload, "invoice-equipment");
                if (file != null) {
                    rec.addProperty("Attachment", attachmentName(rec, file));
                }
                return upsert(c, data, "InvoiceEquipment", "InvoiceEquipmentList", "InvoiceEquipmentId");
            }
            case "import-invoice-part-data":
                return upsert(c, data, "InvoicePart", "InvoicePartList", "InvoicePartId");
            case "import-job-service-performed-data":
                return upsert(c, data, "JobServicePerformed", "JobServicePerformedList", "ServicePerformedId");
            default:
                return null;
        }
    }

    private JsonObject exportSync(Ctx c) {
        JsonObject d = new JsonObject();
        for (String array : FIELDS.keySet()) {
            JsonArray list = new JsonArray();
            if (array.equals("UserList")) {
                for (JsonObject u : users) {
                    if (userCompanies.stream().anyMatch(uc -> str(uc, "UserId").equals(str(u, "UserId")) && str(uc, "CompanyId").equals(c.company))) {
                        list.add(project(u, "UserList"));
                    }
                }
            } else if (array.equals("TechnicianScheduleAppointmentList")) {
                rows(c.company, array).stream().filter(a -> str(a, "TechnicianId").equals(str(c.user, "UserId")))
                        .forEach(a -> list.add(a.deepCopy()));
            } else {
                rows(c.company, array).forEach(row -> list.add(dated(row, array)));
            }
            d.add(array, list);
        }
        JsonObject r = envelope(c, true, "");
        r.add("Data", d);
        return r;
    }

    /**
     * A copy of the row with its date fields (marked :ms and :utc in SCHEMA) in the forms the app's
     * lists read them: local time with milliseconds, or UTC with milliseconds and a Z.
     */
    private static JsonObject dated(JsonObject row, String array) {
        JsonObject out = row.deepCopy();
        for (String[] f : FIELDS.get(array)) {
            String v = str(row, f[0]);
            if ((f[1].equals("ms") || f[1].equals("utc")) && v.length() >= 19) {
                LocalDateTime t = LocalDateTime.parse(v.substring(0, 19), ISO);
                out.addProperty(f[0], f[1].equals("ms") ? t.format(MS)
                        : t.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).format(MS) + "Z");
            }
        }
        return out;
    }

    /** The user's appointments on jobs (JobId above 0). */
    private List<JsonObject> appointments(Ctx c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : rows(c.company, "TechnicianScheduleAppointmentList")) {
            if (str(a, "TechnicianId").equals(str(c.user, "UserId")) && num(str(a, "JobId")) > 0) {
                list.add(a);
            }
        }
        return list;
    }

    /** Common parts of the models of the given customer equipment, and of the models that contain one of them. */
    private JsonObject commonParts(Ctx c, String concatIds) {
        List<String> models = new ArrayList<>();
        for (String id : concatIds.split(",")) {
            JsonObject e = find(c.company, "CustomerEquipmentList", "CustomerEquipmentId", id.trim());
            if (e != null && !str(e, "Model").isEmpty()) {
                models.add(str(e, "Model"));
            }
        }
        JsonArray same = new JsonArray();
        JsonArray similar = new JsonArray();
        for (JsonObject p : rows(c.company, "CommonPartList")) {
            String model = str(p, "ModelNumber");
            if (models.contains(model)) {
                same.add(p.deepCopy());
            } else if (models.stream().anyMatch(model::contains)) {
                similar.add(p.deepCopy());
            }
        }
        JsonObject d = new JsonObject();
        d.add("CommonPartList", same);
        d.add("CommonPartSimilarModelList", similar);
        JsonObject r = envelope(c, true, "");
        r.add("Data", d);
        return r;
    }

    /** A new job on the same call pad and customer, with a copy of its billing address and an appointment today for the user. */
    private JsonObject createAddOn(Ctx c, JsonObject rec) {
        JsonObject parent = find(c.company, "JobList", "JobId", str(rec, "JobId"));
        if (parent == null) {
            return envelope(c, false, "Job not found.");
        }
        JsonObject job = parent.deepCopy();
        copy(rec, job, "JobList");
        long jobId = nextId++;
        long count = rows(c.company, "JobList").stream().filter(j -> str(j, "JobRefNo").startsWith(str(parent, "JobRefNo") + "-A")).count();
        job.addProperty("JobId", jobId);
        job.addProperty("JobRefNo", str(parent, "JobRefNo") + "-A" + (count + 1));
        job.addProperty("Status", "1");
        job.addProperty("JobCompletedDate", "");
        job.addProperty("IsJobFinalize", false);
        stamp(job, c, true);
        JsonObject bill = find(c.company, "CustomerBillingAddressList", "CustomerBillingAddressId", str(parent, "CustomerBillingAddressId"));
        if (bill != null) {
            bill = bill.deepCopy();
            bill.addProperty("CustomerBillingAddressId", nextId++);
            bill.addProperty("JobId", jobId);
            rows(c.company, "CustomerBillingAddressList").add(bill);
            job.add("CustomerBillingAddressId", bill.get("CustomerBillingAddressId"));
        }
        rows(c.company, "JobList").add(job);
        JsonObject appt = blank("TechnicianScheduleAppointmentList");
        appointments(c).stream().filter(a -> str(a, "JobId").equals(str(parent, "JobId"))).findFirst()
                .ifPresent(a -> copy(a, appt, "TechnicianScheduleAppointmentList"));
        appt.addProperty("JobAppointmentId", nextId++);
        appt.addProperty("JobAppointmentRefNo", str(job, "JobRefNo") + "-1");
        appt.addProperty("JobId", jobId);
        appt.add("CallPadId", job.get("CallPadId"));
        appt.addProperty("AppointmentDate", LocalDate.now() + "T00:00:00");
        appt.add("TechnicianId", c.user.get("UserId"));
        appt.addProperty("Status", 1);
        appt.addProperty("IsActive", true);
        appt.addProperty("IsConfirm", false);
        appt.addProperty("DisplayOrder", (long) appointments(c).stream().mapToDouble(a -> num(str(a, "DisplayOrder"))).max().orElse(0) + 1);
        for (String f : new String[]{"ReportHour", "ReportDescription", "JobStartTime", "JobEndTime"}) {
            appt.addProperty(f, "");
        }
        stamp(appt, c, true);
        rows(c.company, "TechnicianScheduleAppointmentList").add(appt);
        return saved(c, "Job", new JsonObject(), job, "JobId", jobId);
    }

    /** A document (with its file) or a sticky note: a history log row, and for a document also a Document row. */
    private JsonObject historyLog(Ctx c, JsonObject rec, boolean sticky, Map<String, byte[]> upload) {
        String localId = str(rec, "CallPadHistoryLogId");
        if (bool(rec, "IsDeleted")) {
            rows(c.company, "DocumnetList").removeIf(d -> str(d, "CallPadHistoryLogId").equals(localId));
        }
        long id = save(c, "CallPadHistoryLogList", "CallPadHistoryLogId", rec);
        if (id < 0) {
            return saved(c, "CallPadHistoryLog", rec, null, "CallPadHistoryLogId", 0);
        }
        JsonObject log = find(c.company, "CallPadHistoryLogList", "CallPadHistoryLogId", id > 0 ? String.valueOf(id) : localId);
        fillLog(c, log, sticky ? "Sticky Note" : "Document");
        log.addProperty("IsStickyNote", sticky);
        String file = sticky ? null : keep(upload, str(log, "CallPadHistoryLogId"));
        if (file != null) {
            log.addProperty("Document", attachmentName(rec, file));
            log.addProperty("DocumentUrl", fileBase + file);
        }
        if (!sticky) {
            document(c, log);
        }
        JsonObject r = saved(c, "CallPadHistoryLog", rec, log, "CallPadHistoryLogId", id);
        r.addProperty("AttachmentUrl", str(log, "DocumentUrl"));
        return r;
    }

    /** A signed waiver: its signature file becomes a document of the job. */
    private JsonObject importWaiver(Ctx c, JsonObject data, Map<String, byte[]> upload) {
        JsonObject job = find(c.company, "JobList", "JobId", str(obj(data, "Job"), "JobId"));
        JsonObject waiver = find(c.company, "WaiverList", "WaiverId", str(obj(data, "Waiver"), "WaiverId"));
        if (job == null || waiver == null) {
            return envelope(c, false, "Job or waiver not found.");
        }
        JsonObject log = blank("CallPadHistoryLogList");
        log.addProperty("CallPadHistoryLogId", nextId++);
        log.add("JobId", job.get("JobId"));
        log.addProperty("DateTime", now());
        log.addProperty("Note", str(waiver, "WaiverName") + " signed");
        String file = keep(upload, "waiver-" + str(log, "CallPadHistoryLogId"));
        log.addProperty("Document", file == null ? str(obj(data, "CallPadHistoryLog"), "Document") : attachmentName(obj(data, "CallPadHistoryLog"), file));
        log.addProperty("DocumentUrl", file == null ? "" : fileBase + file);
        fillLog(c, log, "Waiver");
        rows(c.company, "CallPadHistoryLogList").add(log);
        document(c, log);
        JsonObject r = envelope(c, true, "Waiver signature saved.");
        r.addProperty("AttachmentUrl", str(log, "DocumentUrl"));
        return r;
    }

    private void fillLog(Ctx c, JsonObject log, String type) {
        JsonObject job = find(c.company, "JobList", "JobId", str(log, "JobId"));
        if (str(log, "CallPadId").isEmpty() && job != null) {
            log.add("CallPadId", job.get("CallPadId"));
        }
        appointments(c).stream().filter(a -> str(a, "JobId").equals(str(log, "JobId"))).findFirst()
                .ifPresent(a -> log.add("JobAppointmentId", a.get("JobAppointmentId")));
        if (str(log, "DateTime").isEmpty()) {
            log.addProperty("DateTime", now());
        }
        log.addProperty("Type", type);
        log.addProperty("EnumId ", "1");
        log.add("CreatedBy", c.user.get("UserId"));
        log.add("CreatedByName", c.user.get("Name"));
        log.addProperty("CreatedDate", str(log, "DateTime"));
        log.add("ModifiedBy", c.user.get("UserId"));
        log.addProperty("ModifiedDate", now());
    }

    private void document(Ctx c, JsonObject log) {
        JsonObject doc = find(c.company, "DocumnetList", "CallPadHistoryLogId", str(log, "CallPadHistoryLogId"));
        if (doc == null) {
            doc = blank("DocumnetList");
            rows(c.company, "DocumnetList").add(doc);
        }
        for (String f : new String[]{"CallPadHistoryLogId", "JobId", "DateTime", "CreatedBy", "DocumentUrl", "Note"}) {
            doc.add(f, log.get(f));
        }
    }

    /** Adds delta to the stock of a part location. */
    private void stock(Ctx c, String partLocationId, double delta) {
        JsonObject loc = find(c.company, "PartLocationList", "PartLocationId", partLocationId);
        if (loc != null) {
            double q = num(str(loc, "QuantityInstock")) + delta;
            loc.addProperty("QuantityInstock", q == Math.rint(q) ? String.valueOf((long) q) : String.valueOf(q));
        }
    }

    // endregion

    // region uploads

    /** Stores Data.&lt;obj&gt; into the export array and answers as SyncService reads it. */
    private JsonObject upsert(Ctx c, JsonObject data, String obj, String array, String idField) {
        JsonObject rec = obj(data, obj);
        long id = save(c, array, idField, rec);
        JsonObject row = id < 0 ? null : find(c.company, array, idField, id > 0 ? String.valueOf(id) : str(rec, idField));
        return saved(c, obj, rec, row, idField, Math.max(id, 0));
    }

    /**
     * Stores one uploaded record: IsDeleted removes the row (answers -1); a new row (IsInserted,
     * or an id the store does not hold) gets a new server id (answered); otherwise the row is
     * updated (answers 0).
     */
    private long save(Ctx c, String array, String idField, JsonObject rec) {
        List<JsonObject> rows = rows(c.company, array);
        JsonObject row = find(c.company, array, idField, str(rec, idField));
        if (bool(rec, "IsDeleted")) {
            rows.remove(row);
            return -1;
        }
        boolean isNew = row == null || bool(rec, "IsInserted");
        if (isNew) {
            row = blank(array);
            rows.add(row);
        }
        copy(rec, row, array);
        if (!isNew) {
            return 0;
        }
        long id = nextId++;
        row.addProperty(idField, id);
        stamp(row, c, false);
        return id;
    }

    /** Fills the empty created (and, when asked, modified) audit fields of a new row. */
    private void stamp(JsonObject row, Ctx c, boolean modified) {
        for (String f : new String[]{"CreatedBy", "ModifiedBy", "CreatedDate", "ModifiedDate"}) {
            if (row.has(f) && (str(row, f).isEmpty() || modified)) {
                if (f.endsWith("By")) {
                    row.add(f, c.user.get("UserId"));
                } else {
                    row.addProperty(f, f.startsWith("Created") && !str(row, "ModifiedDate").isEmpty() && !modified ? str(row, "ModifiedDate") : now());
                }
            }
        }
    }

    /** Status true, Data.&lt;obj&gt; = the stored row with the uploaded record over it, PrimaryKeyId {Key: the sent id, Value: the new id or 0}. */
    private JsonObject saved(Ctx c, String obj, JsonObject rec, JsonObject row, String idField, long newId) {
        JsonObject echo = row == null ? new JsonObject() : row.deepCopy();
        rec.entrySet().forEach(e -> echo.add(e.getKey(), e.getValue().isJsonNull() ? new JsonPrimitive("") : e.getValue()));
        JsonObject d = new JsonObject();
        d.add(obj, echo);
        JsonObject key = new JsonObject();
        key.add("Key", id(rec.has(idField) ? str(rec, idField) : "0"));
        key.addProperty("Value", newId);
        JsonObject r = envelope(c, true, "Saved successfully.");
        r.add("Data", d);
        r.add("PrimaryKeyId", key);
        return r;
    }

    /** Keeps the first uploaded file under "&lt;prefix&gt;-&lt;its name&gt;" and answers that name (null when none came). */
    private String keep(Map<String, byte[]> upload, String prefix) {
        for (Map.Entry<String, byte[]> f : upload.entrySet()) {
            String name = (prefix + "-" + f.getKey()).replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, f.getValue());
            return name;
        }
        return null;
    }

    private static String attachmentName(JsonObject rec, String stored) {
        String sent = str(rec, rec.has("Attachment") ? "Attachment" : "Document").replaceAll(".*[/\\\\]", "");
        return sent.isEmpty() ? stored : sent;
    }

    private void mail(String type, String to, String subject, JsonObject fields, String attachment) {
        JsonObject m = fields.deepCopy();
        m.remove("Token");
        m.remove("TokenExpiredTime");
        m.addProperty("Type", type);
        m.addProperty("To", to);
        m.addProperty("Subject", subject);
        m.addProperty("Attachment", attachment == null ? "" : attachment);
        m.addProperty("SentDate", now());
        mails.add(m);
    }

    private static String to(Ctx c, JsonObject req) {
        return str(req, "Email").isEmpty() ? str(c.user, "Email") : str(req, "Email");
    }

    // endregion

    // region store and JSON helpers

    private Map<String, List<JsonObject>> company(String companyId) {
        return data.computeIfAbsent(companyId, k -> new LinkedHashMap<>());
    }

    private List<JsonObject> rows(String companyId, String array) {
        return company(companyId).computeIfAbsent(array, k -> new ArrayList<>());
    }

    private JsonObject find(String companyId, String array, String field, String value) {
        for (JsonObject row : rows(companyId, array)) {
            if (!value.isEmpty() && str(row, field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject blank(String array) {
        JsonObject row = new JsonObject();
        for (String[] f : FIELDS.get(array)) {
            if (f[1].equals("b")) {
                row.addProperty(f[0], false);
            } else if (f[1].equals("i")) {
                row.addProperty(f[0], 0);
            } else {
                row.addProperty(f[0], "");
            }
        }
        return row;
    }

    /** Copies the fields of the array's schema that rec carries into row, as bools and numbers where marked. */
    private static void copy(JsonObject rec, JsonObject row, String array) {
        for (String[] f : FIELDS.get(array)) {
            JsonElement e = rec.get(f[0]);
            if (e == null) {
                continue;
            }
            if (f[1].equals("b")) {
                row.addProperty(f[0], bool(rec, f[0]));
            } else if (f[1].equals("i")) {
                double n = num(str(rec, f[0]));
                row.addProperty(f[0], n == Math.rint(n) ? (Number) (long) n : (Number) n);
            } else {
                row.add(f[0], e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
            }
        }
    }

    private static JsonObject project(JsonObject src, String array) {
        JsonObject row = blank(array);
        copy(src, row, array);
        return row;
    }

    private JsonObject envelope(Ctx c, boolean status, String message) {
        JsonObject r = result(status, message);
        r.addProperty("Token", c.token);
        r.addProperty("TokenExpiredTime", c.expires);
        r.addProperty("IsPasswordChanged", bool(c.user, "IsPasswordChanged"));
        return r;
    }

    private static JsonObject result(boolean status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", status);
        r.addProperty("Message", message);
        r.addProperty("Expired", false);
        return r;
    }

    private JsonObject userByEmail(String email) {
        return users.stream().filter(u -> !email.isEmpty() && str(u, "Email").equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = text == null || text.isBlank() ? null : JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String key) {
        String v = str(o, key).trim();
        return v.equalsIgnoreCase("true") || (!v.isEmpty() && num(v) != 0);
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonPrimitive id(String v) {
        return v.matches("-?\\d{1,17}") ? new JsonPrimitive(Long.parseLong(v)) : new JsonPrimitive(v);
    }

    private static String now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(ISO);
    }

    private record Ctx(JsonObject user, String company, String token, String expires) {
    }

    // endregion

    // region accessors for tests

    /** The live rows of an export array (or WaiverList, CommonPartList) of the first company; change them only between calls. */
    public synchronized List<JsonObject> rows(String array) {
        return rows(data.keySet().iterator().next(), array);
    }

    /** The stored user with this email (live; e.g. set IsPasswordChanged or Password). */
    public synchronized JsonObject user(String email) {
        return userByEmail(email);
    }

    /** The mails recorded so far (Type forgot-password, schedule or invoice; To, Subject, the request fields). */
    public synchronized List<JsonObject> mails() {
        return new ArrayList<>(mails);
    }

    /** The files it serves under /files/ (seed pictures first, then uploads, logs and signatures), by stored name. */
    public synchronized Map<String, byte[]> files() {
        return new LinkedHashMap<>(files);
    }

    /** The GPS points uploaded (UserId, Latitude, Longitude, DateTime). */
    public synchronized List<JsonObject> gpsPoints() {
        return new ArrayList<>(gps);
    }

    /** The calls answered so far, e.g. "PointOfService/export-sync-data". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** Ends every session: the next call with a token answers Expired true. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    // endregion
}
